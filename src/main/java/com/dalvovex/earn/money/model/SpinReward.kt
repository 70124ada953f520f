package com.dalvovex.earn.money.model

import lc.b_2

/**
 * The property is spinReward but its b_2 label is "reward_won".
 */
data class SpinReward(
    @b_2("reward_won")
    val spinReward: ValueModel
)
