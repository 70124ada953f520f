package com.dalvovex.earn.money.model

import com.google.gson.annotations.SerializedName

/**
 * question also serves as the row identity in diffUtilFAQ.
 */
data class FAQModel(
    @field:SerializedName("ques")
    val question: String,
    @field:SerializedName("ans")
    val answer: String
)
