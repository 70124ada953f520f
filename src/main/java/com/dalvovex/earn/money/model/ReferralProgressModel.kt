/*
 * Describes one referred user's progress toward the required number of offers and their earning,
 * filled from JSON by Gson.
 */
package com.dalvovex.earn.money.model

import com.google.gson.annotations.SerializedName

data class ReferralProgressModel(
    @SerializedName("offers_completed") val offersCompleted: Int = 0,
    @SerializedName("offers_requried") val offersRequired: Int = 0,
    @SerializedName("user_id") val userId: String = "",
    @SerializedName("user_name") val userName: String = "",
    @SerializedName("earning") val earning: ValueModel = ValueModel(),
) {
    companion object {
        /**
         * Only four arguments are given, so earning takes its default ValueModel().
         */
        val DEFAULT = ReferralProgressModel(0, 0, "", "")
    }
}
