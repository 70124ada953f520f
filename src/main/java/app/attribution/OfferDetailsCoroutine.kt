/*
 * Emits loading, then fetches details for the string offer id on the repository dispatcher and
 * emits that response as the flow's second and final value.
 */
package app.attribution

import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.offers.detail.OfferDetailsModel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<NetworkResponse<OfferDetailsModel>>.offerDetailsCoroutine(
    useCase: OfferLevelUseCase,
    offerId: String
) {
    emit(NetworkResponse.Companion.loading())
    val value = withContext(useCase.offersRepository.dispatcher) {
        useCase.offersRepository.getOfferDetails(offerId = offerId)
    }
    emit(value)
}
