package com.dalvovex.earn.money.model

import lc.b_2

/**
 * Every field is required here; none has a default value, unlike RemoteConfigFilterModel.
 */
data class ReferralsModel(
    @b_2("is_capped") val isCapped: Boolean,
    @b_2("max_referrals") val maxReferrals: Int,
    @b_2("progress") val progress: ArrayList<ReferralProgressModel>
)
