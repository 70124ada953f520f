/*
 * Parcelable result that pairs referral deep-link data with a validity flag and an optional error
 * code and message.
 */
package com.dalvovex.earn.money.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ReferralValidityModel(
    val referralDeepLinkData: ReferralDeepLinkData,
    val isValid: Boolean,
    val errorCode: Int = 0,
    val errorMessage: String = ""
) : Parcelable
