package com.dalvovex.earn.money.model.offers

import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil
import com.dalvovex.earn.money.model.OfferType
import com.dalvovex.earn.money.model.UserStatus
import com.dalvovex.earn.money.model.ValueModel
import com.dalvovex.earn.money.model.offers.detail.VoteDetailsModel
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * One offer of the offer list (`v6/offer/user/list`); the details call (`v6/offer/user/details`)
 * adds its description, the user's vote and the user's status.
 */
@Parcelize
data class OfferModel(
    @SerializedName("offer_id") val offerId: String = "",
    @SerializedName("title") val title: String = "",
    @SerializedName("type") val type: OfferType? = null,
    @SerializedName("payout") val payout: ValueModel = ValueModel(),
    @SerializedName("creatives") val creatives: OfferCreatives? = null,
    @SerializedName("metrics") val metrics: OfferMetrics? = null,
    @SerializedName("tags") val tags: List<String>? = null,
    @SerializedName("platform") val platform: OfferPlatform = OfferPlatform(),
    @SerializedName("desc") val desc: String = "",
    @SerializedName("vote") val vote: VoteDetailsModel? = null,
    @SerializedName("status") val status: OfferUserStatus? = null
) : Parcelable {
    companion object {
        /** The placeholder row appended while the next page loads. */
        val default = OfferModel()
    }
}

@Parcelize
data class OfferCreatives(@SerializedName("icon_url") val iconUrl: String? = null) : Parcelable

@Parcelize
data class OfferMetrics(
    @SerializedName("ttfp_ms") val ttfpMs: Long? = null,
    @SerializedName("upvotes") val upvotes: Int? = null
) : Parcelable

/** The app an offer is for; its id is the package name. */
@Parcelize
data class OfferPlatform(@SerializedName("id") val id: String = "") : Parcelable

/** The user's standing with the offer. */
@Parcelize
data class OfferUserStatus(@SerializedName("user_status") val userStatus: UserStatus? = null) : Parcelable

val diffUtilOfferV6 = object : DiffUtil.ItemCallback<OfferModel>() {
    override fun areItemsTheSame(oldItem: OfferModel, newItem: OfferModel) = oldItem.offerId == newItem.offerId
    override fun areContentsTheSame(oldItem: OfferModel, newItem: OfferModel) = oldItem == newItem
}
