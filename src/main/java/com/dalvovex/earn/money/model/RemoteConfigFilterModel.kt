package com.dalvovex.earn.money.model

import lc.b_2

/**
 * countryFilter is never null; it defaults to a GenericFilterModel built from two nulls.
 */
data class RemoteConfigFilterModel(
    @b_2("country") val countryFilter: GenericFilterModel = GenericFilterModel(null, null)
)
