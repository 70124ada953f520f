package app.attribution

import com.dalvovex.earn.money.model.NetworkResponse
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<NetworkResponse<OfferCtaDetailsResponse>>.offerDetailsCoroutine(
    useCase: OfferLevelUseCase,
    offerId: String
) {
    emit(NetworkResponse.Companion.loading())
    // Only the fetch runs on the repository dispatcher. Collectors always see loading first, then
    // the result.
    val value = withContext(useCase.offersRepository.dispatcher) {
        useCase.offersRepository.getOfferCtaDetails(offerId = offerId)
    }
    emit(value)
}
