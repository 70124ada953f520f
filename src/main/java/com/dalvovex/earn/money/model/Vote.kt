package com.dalvovex.earn.money.model

import com.google.gson.annotations.SerializedName

/**
 * A user's vote on an offer.
 */
enum class Vote {
    @SerializedName("NIL") NIL,
    @SerializedName("UPVOTE") UPVOTE,
    @SerializedName("DOWNVOTE") DOWNVOTE
}
