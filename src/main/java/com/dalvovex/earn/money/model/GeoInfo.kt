/*
 * Gson-parsed country record whose formatCountryCode maps countryCode through the matching
 * CountryCodeE constant.
 */
package com.dalvovex.earn.money.model

import com.google.gson.annotations.SerializedName

data class GeoInfo(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("name")
    val name: String = "",
    @SerializedName("cc")
    val cc: String = "",
    @SerializedName("code")
    val countryCode: String = "",
    @SerializedName("code3")
    val code3: String = "",
    @SerializedName("is_allowed")
    val isAllowed: Boolean = true,
) {
    /**
     * valueOf throws on an unknown name, and runCatching then returns countryCode unchanged.
     */
    fun formatCountryCode(): String = runCatching { CountryCodeE.valueOf(countryCode).code }.getOrDefault(countryCode)
}
