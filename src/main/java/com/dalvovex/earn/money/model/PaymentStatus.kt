package com.dalvovex.earn.money.model

import lc.b_2

enum class PaymentStatus {
    @b_2("PROCESSING")
    PROCESSING,

    @b_2("PROCESSED")
    PROCESSED,

    @b_2("FAILED")
    FAILED,

    @b_2("QUEUED")
    QUEUED,

    @b_2("REVERSED")
    REVERSED,

    /**
     * INVALID alone carries no b_2 annotation, unlike the other statuses.
     */
    INVALID,
}
