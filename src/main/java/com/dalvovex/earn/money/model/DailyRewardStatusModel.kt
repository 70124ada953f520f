package com.dalvovex.earn.money.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import lc.b_2

/**
 * errorCode and errorMessage have no defaults and must always be supplied; errorMessage maps to
 * "error_value".
 */
@Parcelize
data class DailyRewardStatusModel(
    @b_2("current_streak") val currentStreak: Int = 0,
    @b_2("next_reward_time_left") val nextRewardTimeLeft: Long = 0L,
    @b_2("next_reward_unlock_at") val nextRewardUnlockAt: Long = 0L,
    @b_2("error_code") val errorCode: Int?,
    @b_2("error_value") val errorMessage: String,
    @b_2("streaks") val streaks: List<Streak> = emptyList()
) : Parcelable {

    /**
     * isDone has no default or b_2 name, and is var so it can change later.
     */
    @Parcelize
    data class Streak(
        @b_2("day") val day: Int = 0,
        @b_2("payout_in_inr") val payoutInInr: Double = 0.0,
        @b_2("payout") val payout: ValueModel = ValueModel(),
        var isDone: Boolean
    ) : Parcelable
}
