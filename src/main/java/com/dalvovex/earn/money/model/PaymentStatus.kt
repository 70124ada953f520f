/*
 * Payment states read by Gson; INVALID has no annotation, so Gson matches it by name.
 */
package com.dalvovex.earn.money.model

import com.google.gson.annotations.SerializedName

enum class PaymentStatus {
    @SerializedName("PROCESSING")
    PROCESSING,

    @SerializedName("PROCESSED")
    PROCESSED,

    @SerializedName("FAILED")
    FAILED,

    @SerializedName("QUEUED")
    QUEUED,

    @SerializedName("REVERSED")
    REVERSED,

    INVALID,
}
