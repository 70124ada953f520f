/*
 * Emits loading, then the call-to-action response, which is fetched on the repository dispatcher
 * rather than on the collector's context.
 */
package app.attribution

import com.dalvovex.earn.money.model.CtaResponseModel
import com.dalvovex.earn.money.model.NetworkResponse
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<NetworkResponse<CtaResponseModel>>.ctaUrlCoroutine(
    useCase: OfferLevelUseCase,
    levelId: Int,
    advertisingId: String
) {
    emit(NetworkResponse.Companion.loading())
    val value = withContext(useCase.offersRepository.dispatcher) {
        // levelId goes to the repository as offerId, and advertisingId goes as userId.
        useCase.offersRepository.getOfferCta(offerId = levelId, userId = advertisingId)
    }
    emit(value)
}
