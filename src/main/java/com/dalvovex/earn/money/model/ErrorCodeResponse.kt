package com.dalvovex.earn.money.model

import lc.b_2

/**
 * errorCode defaults to -1 when the constructor gets no code.
 */
data class ErrorCodeResponse(
    @field:b_2("err_code")
    val errorCode: Int = -1
)
