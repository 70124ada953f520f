package app.repository

import app.core.SafeApiCall
import com.dalvovex.earn.money.model.Vote
import kotlinx.coroutines.withContext
import vote.VoteRequest

/**
 * Submits a vote on an offer as a VoteRequest, run on the repository dispatcher inside
 * safeApiCall, with the endpoint's reply discarded so the block yields Unit.
 */
suspend fun OffersRepository.voteOffer(externalId:String,vote:Vote,partnerUserId:String) =
    withContext(
        dispatcher
    ) {
        SafeApiCall.safeApiCall(
            dispatcher
        ) {
            // Only the vote's name is sent, not the Vote object itself.
            val voteRequest = VoteRequest(
                offerId = externalId,
                voteState = vote.name,
                comment = partnerUserId
            )

            api.submitVote(
               voteRequest
            )
            Unit
        }
    }
