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
        // Only an upvote is cast right away; any other vote only shows the progress sheet, if it
        // is not already visible.
        if (response == Vote.UPVOTE) {
            // Nothing is cast while the offer id LiveData holds no value.
            this@VoteHandler.activity.viewModel.offerIdLiveData.value?.let {
                this@VoteHandler.activity.viewModel.castVote(it, response, null)
            }
        } else if (!this@VoteHandler.activity.progressHelper.isVisible) {
            this@VoteHandler.activity.progressHelper.show(
                this@VoteHandler.activity.supportFragmentManager,
                this@VoteHandler.activity.progressHelper.tag
            )
        }
        // Recorded for every vote, whether or not it was cast here.
        this@VoteHandler.activity.selectedVote = response
        val logger = AnalyticsLogger
        val offerId = offer.offerId
        val bundle = Bundle()
        bundle.putString("user_id", logger.session().userId())
        bundle.putString("offer_id", offerId)
        bundle.putString("vote", response.name)
        AnalyticsLogger.tracker.logEvent(bundle, "user_vote_initiated")
    }
}
