/*
 * Reward lifecycle states that Gson maps from their serialized names.
 */
package com.dalvovex.earn.money.model

import com.google.gson.annotations.SerializedName

enum class RewardStatus {
    @SerializedName("NIL") NIL,
    @SerializedName("ONGOING") ONGOING,
    @SerializedName("LOCAL_VERIFIED") LOCAL_VERIFIED,
    @SerializedName("SERVER_VERIFIED") SERVER_VERIFIED,
    @SerializedName("EXPIRED") EXPIRED,
    @SerializedName("COMPLETED") COMPLETED,
    @SerializedName("LOCKED") LOCKED,
    @SerializedName("MOCK_SERVER_VERIFIED") MOCK_SERVER_VERIFIED,
    @SerializedName("UNCLAIMED") UNCLAIMED,
    @SerializedName("UNINSTALLED") UNINSTALLED,
    INVALID
}
