package com.dalvovex.earn.money.model.offers.detail

import android.os.Parcel
import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil
import com.dalvovex.earn.money.model.RewardStatus
import com.dalvovex.earn.money.model.ValueModel
import com.dalvovex.earn.money.model.offers.OfferModel
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * One offer's details (`v6/offer/user/details`): the offer, its reward tasks and its daily
 * retention reward, if any. Parcelled as its JSON form.
 */
data class OfferDetailsModel(
    @SerializedName("offer") val offer: OfferModel = OfferModel(),
    @SerializedName("postback_reward") val postbackReward: List<PostbackReward> = emptyList(),
    @SerializedName("retention_reward") val retentionReward: RetentionReward? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OfferDetailsModel> = object : Parcelable.Creator<OfferDetailsModel> {
            override fun createFromParcel(parcel: Parcel): OfferDetailsModel =
                Gson().fromJson(parcel.readString(), OfferDetailsModel::class.java)

            override fun newArray(size: Int): Array<OfferDetailsModel?> = arrayOfNulls(size)
        }
    }
}

/** One task of an offer and the reward it pays; exactly one task is the default. */
data class PostbackReward(
    @SerializedName("reward_id") val rewardId: Int = 0,
    @SerializedName("is_default") val isDefault: Boolean = false,
    @SerializedName("label") val label: String = "",
    @SerializedName("steps") val steps: String = "",
    @SerializedName("payout") val payout: ValueModel = ValueModel(),
    @SerializedName("status") val status: RewardStatus = RewardStatus.NIL
)

/** The daily retention reward: its state, seconds until the next day unlocks, and each day. */
data class RetentionReward(
    @SerializedName("reward_id") val rewardId: Int = 0,
    @SerializedName("status") val status: RewardStatus? = null,
    @SerializedName("unlocks_in") val unlocksIn: Long = 0L,
    @SerializedName("retention_status") val retentionStatus: List<RetentionStatus> = emptyList()
)

/** Tasks are the same item when their reward ids match. */
class PostbackRewardDiffUtils : DiffUtil.ItemCallback<PostbackReward>() {
    override fun areItemsTheSame(oldItem: PostbackReward, newItem: PostbackReward) = oldItem.rewardId == newItem.rewardId
    override fun areContentsTheSame(oldItem: PostbackReward, newItem: PostbackReward) = oldItem == newItem
}

/** Retention days are the same item when their day numbers match. */
val retentionStatusDiffUtil = object : DiffUtil.ItemCallback<RetentionStatus>() {
    override fun areItemsTheSame(oldItem: RetentionStatus, newItem: RetentionStatus) = oldItem.day == newItem.day
    override fun areContentsTheSame(oldItem: RetentionStatus, newItem: RetentionStatus) = oldItem == newItem
}
