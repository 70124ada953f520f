package com.dalvovex.earn.money.model

import com.google.gson.annotations.SerializedName

/**
 * Whether a wallet transaction added coins or took them away.
 */
enum class TransactionType {
    @SerializedName("CREDIT") CREDIT,
    @SerializedName("DEBIT") DEBIT,
    INVALID
}
