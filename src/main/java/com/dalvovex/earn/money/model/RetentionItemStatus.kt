package com.dalvovex.earn.money.model

import lc.b_2

enum class RetentionItemStatus {
    @b_2("UNCLAIMED") UNCLAIMED,
    @b_2("CLAIMED") CLAIMED,
    @b_2("LOCKED") LOCKED,
    @b_2("EXPIRED") EXPIRED,
    /**
     * INVALID alone carries no b_2 annotation, unlike every other constant above.
     */
    INVALID
}
