/*
 * Gson model pairing an error message with its numeric err_code, which defaults to -1.
 */
package com.dalvovex.earn.money.model

import com.google.gson.annotations.SerializedName

data class ErrorResponse(
    @field:SerializedName("error")
    val error: String,
    @field:SerializedName("err_code")
    val errorCode: Int = -1,
)
