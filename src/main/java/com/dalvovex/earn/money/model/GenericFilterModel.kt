package com.dalvovex.earn.money.model

import com.google.gson.annotations.SerializedName

class GenericFilterModel(
    @SerializedName("exclude") val exclude: List<String>?,
    @SerializedName("include") val include: List<String>?,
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
