/*
 * Minimum payout read from the minimum_payout key, defaulting to a fresh ValueModel when the key
 * is absent.
 */
package com.dalvovex.earn.money.model

import com.google.gson.annotations.SerializedName

data class MinPayoutModel(
    @SerializedName("minimum_payout")
    val minimumPayout: ValueModel = ValueModel()
) {
    override fun toString(): String {
        return "MinPayoutModel(minimumPayout=${minimumPayout})"
    }
}
