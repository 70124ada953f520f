/*
 * Gson-mapped referral summary holding whether referrals are capped, the maximum count, and
 * per-referral progress entries.
 */
package com.dalvovex.earn.money.model

import com.google.gson.annotations.SerializedName

data class ReferralsModel(
    @SerializedName("is_capped") val isCapped: Boolean,
    @SerializedName("max_referrals") val maxReferrals: Int,
    @SerializedName("progress") val progress: ArrayList<ReferralProgressModel>
)
