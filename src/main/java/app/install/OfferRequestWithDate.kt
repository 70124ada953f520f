/*
 * Gson payload for the same offer and reward ids plus a client timestamp.
 */
package app.install

import com.google.gson.annotations.SerializedName

public data class OfferRequestWithDate(
    @SerializedName("offer_id")
    val offerId: Int,

    @SerializedName("reward_id")
    val rewardId: Int,

    @SerializedName("current_time")
    val currentTime: Long,
)
