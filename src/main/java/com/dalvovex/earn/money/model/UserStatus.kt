package com.dalvovex.earn.money.model

import com.google.gson.annotations.SerializedName

/**
 * Where the user is with an offer: not started, started, finished or run out.
 */
enum class UserStatus {
    @SerializedName("NIL") NIL,
    @SerializedName("ONGOING") ONGOING,
    @SerializedName("COMPLETED") COMPLETED,
    @SerializedName("EXPIRED") EXPIRED
}
