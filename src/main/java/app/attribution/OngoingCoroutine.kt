/*
 * Emits loading, then emits the repository's mark-ongoing result for an OfferRequest built from
 * both ids.
 */
package app.attribution

import app.install.OfferRequest
import com.dalvovex.earn.money.model.NetworkResponse
import app.repository.markOngoing
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<NetworkResponse<Unit>>.ongoingCoroutine(
    offerId: Int,
    levelId: Int,
    useCase: OfferLevelUseCase
) {
    emit(NetworkResponse.Companion.loading())
    val verificationRequest = OfferRequest(offerId, levelId)
    // Only the repository call switches dispatcher, because flow forbids emitting from a different
    // context, so emit stays outside withContext.
    val value = withContext(useCase.offersRepository.dispatcher) {
        useCase.offersRepository.markOngoing(offer = verificationRequest)
    }
    emit(value)
}
