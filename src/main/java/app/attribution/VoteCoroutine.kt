/*
 * Emits loading, then submits the vote on the repository dispatcher and emits the repository's
 * response.
 */
package app.attribution

import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.Vote
import app.repository.voteOffer
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<NetworkResponse<Unit>>.voteCoroutine(
    useCase: OfferLevelUseCase,
    offerId: String,
    vote: Vote,
    comment: String
) {
    emit(NetworkResponse.Companion.loading())
    val value = withContext(useCase.offersRepository.dispatcher) {
        // The comment is passed to the repository as partnerUserId, and offerId as externalId.
        useCase.offersRepository.voteOffer(externalId = offerId, vote = vote, partnerUserId = comment)
    }

    emit(value)
}
