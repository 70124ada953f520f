/*
 * On an IO thread, counts the offers whose platform id passes IncentUtils.containsPackage with
 * false, and posts whether every offer in the list passed.
 */
package app.offers2

import app.core.IncentUtils
import com.dalvovex.earn.money.model.offers.OfferModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CheckAvailableCoroutine(
    offerList: List<OfferModel>,
    viewModel: OffersListViewModel
) {
    withContext(Dispatchers.IO) {
        var availableCount = 0
        offerList.forEach { offer ->
            val platformId = offer.platform.id
            if (IncentUtils.containsPackage(platformId, false)) availableCount++
        }
        // An empty list posts true, since 0 equals 0.
        viewModel.allOffersAvailable.postValue(availableCount == offerList.size)
    }
}
