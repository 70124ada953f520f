/*
 * Gson-mapped filter config whose country filter defaults to GenericFilterModel(null, null).
 */
package com.dalvovex.earn.money.model

import com.google.gson.annotations.SerializedName

data class RemoteConfigFilterModel(
    @SerializedName("country") val countryFilter: GenericFilterModel = GenericFilterModel(null, null)
)
