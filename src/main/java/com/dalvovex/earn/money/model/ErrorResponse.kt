package com.dalvovex.earn.money.model

import lc.b_2

/**
 * error is required; errorCode falls back to -1 when omitted.
 */
data class ErrorResponse(
    @field:b_2("error")
    val error: String,
    @field:b_2("err_code")
    val errorCode: Int = -1,
)
