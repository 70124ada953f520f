/*
 * Usage record for one package, serialized with short JSON keys. It holds the last-used time,
 * total usage duration and an installed flag, which default to an empty id, zero and false.
 */
package com.dalvovex.earn.money.model

import com.google.gson.annotations.SerializedName

data class BasketModel(
    @SerializedName("p") val packageId: String = "",
    @SerializedName("lut") val lastUsedTimeUnix: Long = 0,
    @SerializedName("tud") val totalUsageDuration: Long = 0,
    @SerializedName("ii") val IsInstalled: Boolean = false,
)
