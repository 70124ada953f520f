package com.dalvovex.earn.money.model

import lc.b_2

data class GeoInfo(
    @b_2("id")
    val id: Int = 0,
    @b_2("name")
    val name: String = "",
    @b_2("cc")
    val cc: String = "",
    @b_2("code")
    val countryCode: String = "",
    @b_2("code3")
    val code3: String = "",
    @b_2("is_allowed")
    val isAllowed: Boolean = true,
) {
    /**
     * If the lookup on countryCode fails, the raw countryCode is returned instead of throwing.
     */
    fun formatCountryCode(): String = runCatching { CountryCodeE.valueOf(countryCode).code }.getOrDefault(countryCode)
}
