package com.dalvovex.earn.money.model

import lc.b_2

/**
 * This model is not Parcelable, unlike the other models. minimumPayout defaults to a no-argument
 * ValueModel.
 */
data class MinPayoutModel(
    @b_2("minimum_payout")
    val minimumPayout: ValueModel = ValueModel()
) {
    override fun toString(): String {
        return "MinPayoutModel(minimumPayout=${minimumPayout})"
    }
}
