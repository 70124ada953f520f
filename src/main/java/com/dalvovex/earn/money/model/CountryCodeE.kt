/*
 * Maps two-letter country codes to enum constants, with UNKNOWN for any other input.
 */
package com.dalvovex.earn.money.model

enum class CountryCodeE(val code: String) {
    INDIA("IN"),
    UNITED_STATES_OF_AMERICA("US"),
    INDONESIA("ID"),
    UNKNOWN("");

    companion object {
        /**
         * Matching is exact and case-sensitive, so "in" or "IND" yields UNKNOWN.
         */
        fun fromCode(code: String) = when (code) {
            "IN" -> INDIA
            "US" -> UNITED_STATES_OF_AMERICA
            "ID" -> INDONESIA
            else -> UNKNOWN
        }
    }
}
