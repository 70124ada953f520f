/*
 * Gson payload naming an offer and its reward by integer ids.
 */
package app.install

import com.google.gson.annotations.SerializedName

public data class OfferRequest(
    @SerializedName("offer_id")
    val offerId: Int,

    @SerializedName("reward_id")
    val rewardId: Int,
)
