/*
 * Retention item states; every constant but INVALID has an explicit Gson name, and INVALID is
 * mapped by its constant name.
 */
package com.dalvovex.earn.money.model

import com.google.gson.annotations.SerializedName

enum class RetentionItemStatus {
    @SerializedName("UNCLAIMED") UNCLAIMED,
    @SerializedName("CLAIMED") CLAIMED,
    @SerializedName("LOCKED") LOCKED,
    @SerializedName("EXPIRED") EXPIRED,
    INVALID
}
