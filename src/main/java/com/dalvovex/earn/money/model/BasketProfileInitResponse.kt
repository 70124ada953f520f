/*
 * Gson model that reads the "profile_id" string from the profile init response.
 */
package com.dalvovex.earn.money.model

import com.google.gson.annotations.SerializedName

data class BasketProfileInitResponse(
    @SerializedName("profile_id") val profileId: String
)
