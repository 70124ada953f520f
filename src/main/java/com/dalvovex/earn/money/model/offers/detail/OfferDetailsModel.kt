package com.dalvovex.earn.money.model.offers.detail

import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil
import com.dalvovex.earn.money.model.RewardStatus
import com.dalvovex.earn.money.model.ValueModel
import com.dalvovex.earn.money.model.offers.OfferModel
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * One offer with its tasks, as `/v6/offer/user/details` sends it.
 */
@Parcelize
data class OfferDetailsModel(
    @SerializedName("offer") val offer: OfferModel = OfferModel(),
    @SerializedName("postback_reward") val postbackReward: List<PostbackReward> = emptyList(),
    @SerializedName("retention_reward") val retentionReward: RetentionReward? = null
) : Parcelable

/**
 * One postback-level task; the task flagged default drives the call to action.
 */
@Parcelize
data class PostbackReward(
    @SerializedName("reward_id") val rewardId: Int = 0,
    @SerializedName("label") val label: String = "",
    @SerializedName("steps") val steps: String = "",
    @SerializedName("payout") val payout: ValueModel = ValueModel(),
    @SerializedName("status") val status: RewardStatus = RewardStatus.NIL,
    @SerializedName("is_default") val isDefault: Boolean = false
) : Parcelable

/**
 * The daily retention tasks of an offer; unlocksIn is in seconds.
 */
@Parcelize
data class RetentionReward(
    @SerializedName("reward_id") val rewardId: Int = 0,
    @SerializedName("status") val status: RewardStatus? = null,
    @SerializedName("unlocks_in") val unlocksIn: Long = 0,
    @SerializedName("retention_status") val retentionStatus: List<RetentionStatus> = emptyList()
) : Parcelable

class PostbackRewardDiffUtils : DiffUtil.ItemCallback<PostbackReward>() {
    override fun areItemsTheSame(oldItem: PostbackReward, newItem: PostbackReward) = oldItem.rewardId == newItem.rewardId
    override fun areContentsTheSame(oldItem: PostbackReward, newItem: PostbackReward) = oldItem == newItem
}

val retentionStatusDiffUtil = object : DiffUtil.ItemCallback<RetentionStatus>() {
    override fun areItemsTheSame(oldItem: RetentionStatus, newItem: RetentionStatus) = oldItem.day == newItem.day
    override fun areContentsTheSame(oldItem: RetentionStatus, newItem: RetentionStatus) = oldItem == newItem
}
