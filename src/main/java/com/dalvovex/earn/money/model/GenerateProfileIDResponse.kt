/*
 * Gson maps the JSON profile_id field onto profileId, which has no default.
 */
package com.dalvovex.earn.money.model

import com.google.gson.annotations.SerializedName

data class GenerateProfileIDResponse(
    @SerializedName("profile_id")
    val profileId: String,
)
