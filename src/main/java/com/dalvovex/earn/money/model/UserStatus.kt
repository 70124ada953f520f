package com.dalvovex.earn.money.model

import com.google.gson.annotations.SerializedName

/**
 * Where the user stands with one offer; drives the call to action on the offer details screen.
 */
enum class UserStatus {
    @SerializedName("NIL") NIL,
    @SerializedName("ONGOING") ONGOING,
    @SerializedName("COMPLETED") COMPLETED,
    @SerializedName("EXPIRED") EXPIRED,
    INVALID
}
