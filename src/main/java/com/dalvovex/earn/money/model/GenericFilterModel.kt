package com.dalvovex.earn.money.model

import lc.b_2

class GenericFilterModel(
    @b_2("exclude") val exclude: List<String>?,
    @b_2("include") val include: List<String>?,
) {
    /**
     * True only when exactly one list is non-empty. An empty list counts the same as null.
     */
    fun isValid(): Boolean {
        // exclude & include both must not be absent
        return !(exclude.isNullOrEmpty() && include.isNullOrEmpty()) &&
            // exclude and include must not both be present
            !(exclude.isNullOrEmpty().not() && include.isNullOrEmpty().not())
    }
}
