package com.dalvovex.earn.money.model

import lc.b_2

enum class SourceEntityType {
    @b_2("OFFER_REWARD") OFFER_REWARD,
    @b_2("DAILY_CHECKIN") DAILY_CHECKIN,
    @b_2("REFERRAL") REFERRAL,
    @b_2("TRANSACTION_REVERSAL") TRANSACTION_REVERSAL,
    @b_2("REDEEM") REDEEM,
    @b_2("BONUS") BONUS,
    @b_2("CUSTOM") CUSTOM,
    @b_2("SPIN_WHEEL") SPIN_WHEEL,
    /**
     * INVALID has no b_2 annotation, unlike every other constant in this enum.
     */
    INVALID
}
