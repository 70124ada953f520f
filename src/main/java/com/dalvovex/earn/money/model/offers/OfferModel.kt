package com.dalvovex.earn.money.model.offers

import androidx.recyclerview.widget.DiffUtil
import com.dalvovex.earn.money.model.OfferStatus
import com.dalvovex.earn.money.model.OfferType
import com.dalvovex.earn.money.model.UserStatus
import com.dalvovex.earn.money.model.offers.detail.VoteDetailsModel
import com.dalvovex.earn.money.model.ValueModel
import com.google.gson.annotations.SerializedName

/**
 * One offer of the offer list (`v6/offer/user/list`).
 */
data class OfferModel(
    @SerializedName(value = "offer_id", alternate = ["id"]) val offerId: String = "",
    @SerializedName("title") val title: String = "",
    @SerializedName("desc") val desc: String? = null,
    @SerializedName("type") val type: OfferType? = null,
    @SerializedName("payout") val payout: ValueModel = ValueModel(),
    @SerializedName("creatives") val creatives: OfferCreatives? = null,
    @SerializedName("metrics") val metrics: OfferMetrics? = null,
    @SerializedName("tags") val tags: List<String>? = null,
    @SerializedName("platform") val platform: OfferPlatform = OfferPlatform(),
    @SerializedName("status") val status: OfferUserStatus? = null,
    @SerializedName("vote") val vote: VoteDetailsModel? = null
) {
    companion object {
        /** The placeholder row appended while the next page loads. */
        val default = OfferModel()
    }
}

data class OfferCreatives(@SerializedName("icon_url") val iconUrl: String? = null)

data class OfferMetrics(
    @SerializedName("ttfp_ms") val ttfpMs: Long? = null,
    @SerializedName("upvotes") val upvotes: Int? = null
)

/** The offer's own state and where this user is with it. */
data class OfferUserStatus(
    @SerializedName("offer_status") val offerStatus: OfferStatus? = null,
    @SerializedName("user_status") val userStatus: UserStatus? = null
)

/** The app an offer is for; its id is the package name. */
data class OfferPlatform(@SerializedName("id") val id: String = "")

val diffUtilOfferV6 = object : DiffUtil.ItemCallback<OfferModel>() {
    override fun areItemsTheSame(oldItem: OfferModel, newItem: OfferModel) = oldItem.offerId == newItem.offerId
    override fun areContentsTheSame(oldItem: OfferModel, newItem: OfferModel) = oldItem == newItem
}
