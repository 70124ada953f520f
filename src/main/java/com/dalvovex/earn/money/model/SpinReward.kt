/*
 * Gson wrapper that reads the reward_won field into a ValueModel.
 */
package com.dalvovex.earn.money.model

import com.google.gson.annotations.SerializedName

data class SpinReward(
    @SerializedName("reward_won")
    val spinReward: ValueModel
)
