/*
 * Writes the stored offer id into a given intent as its OFFER_ID extra.
 */
package app.offers.details

import android.content.Intent

class OfferIdExtraSetter(private val offerId: String) : (Intent) -> Unit {
    override fun invoke(intent: Intent) {
        intent.putExtra("OFFER_ID", this.offerId)
    }

}
