/*
 * Wraps the offers that Gson reads from the JSON results array.
 */
package com.dalvovex.earn.money.model.offers.list

import com.dalvovex.earn.money.model.offers.OfferModel
import com.google.gson.annotations.SerializedName

data class OfferListModel(
    @SerializedName("results")
    val offerList: List<OfferModel>
)
