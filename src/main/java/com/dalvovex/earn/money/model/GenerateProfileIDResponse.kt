package com.dalvovex.earn.money.model

import lc.b_2

/**
 * profileId has no default and must always be supplied.
 */
data class GenerateProfileIDResponse(
    @b_2("profile_id")
    val profileId: String,
)
