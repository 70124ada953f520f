/*
 * Emits loading, then wraps the offer and level ids in an OfferRequest and emits the repository's
 * local-verification result, which is computed on the repository dispatcher.
 */
package app.attribution

import app.install.OfferRequest
import com.dalvovex.earn.money.model.NetworkResponse
import app.repository.markLocallyVerified
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<NetworkResponse<Unit>>.localVerifiedCoroutine(
    offerId: Int,
    levelId: Int,
    useCase: OfferLevelUseCase
) {
    emit(NetworkResponse.Companion.loading())
    // The positional order is offerId then levelId, the same as in ongoingCoroutine.
    val verificationRequest = OfferRequest(offerId, levelId)
    val value = withContext(useCase.offersRepository.dispatcher) {
        useCase.offersRepository.markLocallyVerified(offer = verificationRequest)
    }
    emit(value)
}
