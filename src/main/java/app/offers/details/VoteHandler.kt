/*
 * Reacts to a vote picked on the offer details screen through the activity's view model or its
 * comment sheet, then stores the vote on the activity and logs a user_vote_initiated analytics
 * event with the user id, offer id and vote name.
 */
package app.offers.details

import android.os.Bundle
import app.analytics.AnalyticsLogger
import com.dalvovex.earn.money.model.Vote
import com.dalvovex.earn.money.model.offers.OfferModel
import com.dalvovex.earn.money.ui.offer_details_v2.OfferDetailsV2Activity

class VoteHandler(
    val activity: OfferDetailsV2Activity, private val offer: OfferModel
) : (Vote) -> Unit {
    override fun invoke(response: Vote) {
        // Only an upvote is cast right away; any other vote only shows the down-vote reason sheet,
        // if it is not already visible.
        if (response == Vote.UPVOTE) {
            // Nothing is submitted while the view model's offer id is still null.
            this@VoteHandler.activity.viewModel.offerId.value?.let {
                this@VoteHandler.activity.viewModel.submitVote(it, response, null)
            }
        } else if (!this@VoteHandler.activity.voteCommentDialog.isVisible) {
            this@VoteHandler.activity.voteCommentDialog.show(
                this@VoteHandler.activity.supportFragmentManager,
                this@VoteHandler.activity.voteCommentDialog.tag
            )
        }
        // Stored for every vote, including votes that only opened the comment sheet.
        this@VoteHandler.activity.selectedVote = response
        val logger = AnalyticsLogger
        val offerId = offer.offerId
        val bundle = Bundle()
        bundle.putString("user_id", logger.getUserId())
        // The logged offer id comes from the offer model, not from the view model's offer id used
        // for submission.
        bundle.putString("offer_id", offerId)
        bundle.putString("vote", response.name)
        AnalyticsLogger.analytics.logEvent("user_vote_initiated", bundle)
    }
}
