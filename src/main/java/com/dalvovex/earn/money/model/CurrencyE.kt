/*
 * Currency constants with display symbols; both lookups upper-case their input and return a
 * fallback instead of throwing.
 */
package com.dalvovex.earn.money.model

enum class CurrencyE(val symbol: String) {
    PAISE("₹"),
    USD("$"),
    INR("₹"),
    IDR("Rp"),
    INVALID("x");

    companion object {
        fun fromString(value: String) = runCatching {
            CurrencyE.valueOf(value.uppercase())
        }.getOrDefault(INVALID)

        /**
         * Unknown names come back unchanged, so "eur" stays "eur".
         */
        fun toSymbol(value: String) = runCatching {
            CurrencyE.valueOf(value.uppercase()).symbol
        }.getOrDefault(value)
    }
}
