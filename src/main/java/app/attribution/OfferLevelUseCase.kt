/*
 * Exposes each offer operation as a cold Flow of NetworkResponse, built by delegating to a
 * FlowCollector extension that emits loading and then the repository result. Nothing runs until a
 * flow is collected, and each collection repeats the repository call. The repository is public so
 * those extensions can reach its dispatcher and methods.
 */
package app.attribution

import app.repository.OffersRepository
import com.dalvovex.earn.money.model.CtaResponseModel
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.Vote
import com.dalvovex.earn.money.model.offers.detail.OfferDetailsModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class OfferLevelUseCase(
    val offersRepository: OffersRepository
) {
    fun ctaUrl(levelId: Int, advertisingId: String): Flow<NetworkResponse<CtaResponseModel>> =
        flow { ctaUrlCoroutine(this@OfferLevelUseCase, levelId, advertisingId) }

    fun offerDetails(offerId: String): Flow<NetworkResponse<OfferDetailsModel>> =
        flow { offerDetailsCoroutine(this@OfferLevelUseCase, offerId) }

    fun localVerified(offerId: Int, levelId: Int): Flow<NetworkResponse<Unit>> =
        flow { localVerifiedCoroutine(offerId, levelId, this@OfferLevelUseCase) }

    fun ongoing(offerId: Int, levelId: Int): Flow<NetworkResponse<Unit>> =
        flow { ongoingCoroutine(offerId, levelId, this@OfferLevelUseCase) }

    fun vote(offerId: String?, vote: Vote, comment: String?): Flow<NetworkResponse<Unit>> =
        flow { voteCoroutine(this@OfferLevelUseCase, offerId.orEmpty(), vote, comment.orEmpty()) }
}
