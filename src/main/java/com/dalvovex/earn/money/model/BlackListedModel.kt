/*
 * Gson-mapped list of package names plus a separately stored count, read from JSON keys packages
 * and app_count.
 */
package com.dalvovex.earn.money.model

import com.google.gson.annotations.SerializedName

data class BlackListedModel(
    @SerializedName("packages") val packages: List<String> = emptyList(),
    @SerializedName("app_count") val appCount: Int = 0
) {
    companion object {
        /**
         * Shared default with an empty list and a zero count.
         */
        val INVALID = BlackListedModel()
    }
}
