package com.dalvovex.earn.money.model

import lc.b_2

enum class RewardStatus {
    @b_2("NIL") NIL,
    @b_2("ONGOING") ONGOING,
    @b_2("LOCAL_VERIFIED") LOCAL_VERIFIED,
    @b_2("SERVER_VERIFIED") SERVER_VERIFIED,
    @b_2("EXPIRED") EXPIRED,
    @b_2("COMPLETED") COMPLETED,
    @b_2("LOCKED") LOCKED,
    @b_2("MOCK_SERVER_VERIFIED") MOCK_SERVER_VERIFIED,
    @b_2("UNCLAIMED") UNCLAIMED,
    @b_2("UNINSTALLED") UNINSTALLED,
    /**
     * INVALID is the only constant here left without a b_2 annotation.
     */
    INVALID
}
