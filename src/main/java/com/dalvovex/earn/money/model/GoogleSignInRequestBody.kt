package com.dalvovex.earn.money.model

import lc.b_2

/**
 * The token is tagged "code", matching the sign-up body.
 */
data class GoogleSignInRequestBody(
    @b_2("code")
    val idToken: String = "",
)
