/*
 * Offer states read by Gson; INVALID has no annotation, so Gson matches it by its name.
 */
package com.dalvovex.earn.money.model

import com.google.gson.annotations.SerializedName

enum class OfferStatus {
    @SerializedName("CREATED")
    CREATED,

    @SerializedName("ACTIVE")
    ACTIVE,

    @SerializedName("PAUSED")
    PAUSED,

    @SerializedName("CAPPED")
    CAPPED,

    INVALID
}
