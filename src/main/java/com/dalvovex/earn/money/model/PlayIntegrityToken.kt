package com.dalvovex.earn.money.model

import lc.b_2

/**
 * token is non-null and has no default, so construction always needs a value.
 */
data class PlayIntegrityToken (
    @b_2("token")
    val token: String,
)
