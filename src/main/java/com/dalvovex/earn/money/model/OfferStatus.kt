package com.dalvovex.earn.money.model

import lc.b_2

enum class OfferStatus {
    @b_2("CREATED")
    CREATED,

    @b_2("ACTIVE")
    ACTIVE,

    @b_2("PAUSED")
    PAUSED,

    @b_2("CAPPED")
    CAPPED,

    /**
     * INVALID alone carries no b_2 annotation, unlike the other statuses.
     */
    INVALID
}
