package com.dalvovex.earn.money.model

import lc.b_2

enum class OfferType {

    @b_2("CPI")
    CPI,

    @b_2("CPR")
    CPR,

    @b_2("CPL")
    CPL,

    @b_2("CPC")
    CPC,

    @b_2("CPA")
    CPA,

    /**
     * The annotation value uses a hyphen where the constant name uses an underscore.
     */
    @b_2("APK-INSTALL")
    APK_INSTALL,

    @b_2("APK-REGISTER")
    APK_REGISTER,

    @b_2("CPE")
    CPE,

    INVALID,
}
