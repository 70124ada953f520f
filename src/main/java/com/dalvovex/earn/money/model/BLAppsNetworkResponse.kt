/*
 * Gson model with three string fields, each defaulting to empty.
 */
package com.dalvovex.earn.money.model

import com.google.gson.annotations.SerializedName

data class BLAppsNetworkResponse(
    @SerializedName("p") val p: String = "",
    @SerializedName("c") val c: String = "",
    @SerializedName("ex") val ex: String = "",
) {
    companion object {
        /**
         * INVALID holds all defaults. Because data class equality compares fields, any response
         * with all three fields empty equals it.
         */
        val INVALID = BLAppsNetworkResponse()
    }
}
