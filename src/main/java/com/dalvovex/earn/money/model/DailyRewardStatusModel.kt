/*
 * Parcelable, Gson-mapped daily reward status: current streak, when the next reward unlocks, an
 * optional error, and one entry per streak day.
 */
package com.dalvovex.earn.money.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import com.google.gson.annotations.SerializedName

/**
 * errorCode may be null, and errorMessage has no default, unlike the other fields.
 */
@Parcelize
data class DailyRewardStatusModel(
    @SerializedName("current_streak") val currentStreak: Int = 0,
    @SerializedName("next_reward_time_left") val nextRewardTimeLeft: Long = 0L,
    @SerializedName("next_reward_unlock_at") val nextRewardUnlockAt: Long = 0L,
    @SerializedName("error_code") val errorCode: Int?,
    @SerializedName("error_value") val errorMessage: String,
    @SerializedName("streaks") val streaks: List<Streak> = emptyList()
) : Parcelable {

    /**
     * One streak day; isDone is a var with no default, so it can change after construction.
     */
    @Parcelize
    data class Streak(
        @SerializedName("day") val day: Int = 0,
        @SerializedName("payout_in_inr") val payoutInInr: Double = 0.0,
        @SerializedName("payout") val payout: ValueModel = ValueModel(),
        var isDone: Boolean
    ) : Parcelable
}
