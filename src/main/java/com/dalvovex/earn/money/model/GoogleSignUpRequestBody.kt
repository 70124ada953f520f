package com.dalvovex.earn.money.model

import lc.b_2

/**
 * Only idToken has a default; every other field must be passed.
 */
data class GoogleSignUpRequestBody(
    @b_2("code")
    val idToken: String = "",
    @b_2("full_name")
    val fullName: String,
    @b_2("email")
    val email: String,
    @b_2("utm_source")
    val utmSource: String,
    @b_2("referral_code")
    val referralCode: String,
    @b_2("gaid")
    val gaId: String,
)
