/*
 * Offer kinds read by Gson. The hyphenated keys map onto underscore constants, and INVALID is
 * matched by its own name.
 */
package com.dalvovex.earn.money.model

import com.google.gson.annotations.SerializedName

enum class OfferType {

    @SerializedName("CPI")
    CPI,

    @SerializedName("CPR")
    CPR,

    @SerializedName("CPL")
    CPL,

    @SerializedName("CPC")
    CPC,

    @SerializedName("CPA")
    CPA,

    @SerializedName("APK-INSTALL")
    APK_INSTALL,

    @SerializedName("APK-REGISTER")
    APK_REGISTER,

    @SerializedName("CPE")
    CPE,

    INVALID,
}
