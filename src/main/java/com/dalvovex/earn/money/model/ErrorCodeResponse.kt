/*
 * Gson model of an error body that carries only the err_code number, with -1 as the Kotlin
 * default.
 */
package com.dalvovex.earn.money.model

import com.google.gson.annotations.SerializedName

data class ErrorCodeResponse(
    @field:SerializedName("err_code")
    val errorCode: Int = -1
)
