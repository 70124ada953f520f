package app.repository

import app.core.ApiCallExecutor
import com.dalvovex.earn.money.model.Vote
import kotlinx.coroutines.withContext
import vote.VoteRequest

suspend fun OffersRepository.voteOffer(externalId:String,vote:Vote,partnerUserId:String) =
    withContext(
        dispatcher
    ) {
        ApiCallExecutor.execute(
            dispatcher
        ) {
            // Only the vote's key is sent, not the Vote object itself.
            val voteRequest = VoteRequest(
                externalId = externalId,
                vote = vote.key,
                partnerUserId = partnerUserId
            )

            api.submitVote(
               voteRequest
            )
            // Drops the API's response, so callers get only Unit.
            Unit
        }
    }
