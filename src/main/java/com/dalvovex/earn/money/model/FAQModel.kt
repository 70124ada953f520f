package com.dalvovex.earn.money.model

import lc.b_2

/**
 * question also serves as the row identity in DiffUtilFAQ.
 */
data class FAQModel(
    @field:b_2("ques")
    val question: String,
    @field:b_2("ans")
    val answer: String
)
