package com.dalvovex.earn.money.model.offers.list

import com.dalvovex.earn.money.model.offers.OfferModel
import lc.b_2

/**
 * Maps the "results" array. The list has no default, so the field must be present.
 */
data class OfferListModel(
    @b_2("results")
    val offerList: List<OfferModel>
)
