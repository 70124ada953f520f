package com.dalvovex.earn.money.model

import lc.b_2

data class ReferralProgressModel(
    @b_2("offers_completed") val offersCompleted: Int = 0,
    @b_2("offers_requried") val offersRequired: Int = 0,
    @b_2("user_id") val userId: String = "",
    @b_2("user_name") val userName: String = "",
    @b_2("earning") val earning: ValueModel = ValueModel(),
) {
    companion object {
        /**
         * Same as the all-defaults instance. earning falls back to an empty ValueModel().
         */
        val DEFAULT = ReferralProgressModel(0, 0, "", "")
    }
}
