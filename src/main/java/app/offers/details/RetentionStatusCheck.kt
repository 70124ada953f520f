/*
 * Shows one of two bottom sheets for an offer's retention step, chosen by whether the offer
 * platform's app was opened today. If it was, the status text says the reward is claimable and a
 * claim sheet opens; a one-shot timer then attaches a listener so dismissing that sheet reruns the
 * activity's onResume. Otherwise the status text announces a newly unlocked task and the retention
 * sheet opens, with no dismiss listener.
 */
package app.offers.details

import androidx.core.os.bundleOf
import app.core.IncentUtils
import com.dalvovex.earn.money.model.offers.detail.OfferDetailsModel
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.LayoutOfferRetentionTasksBinding
import com.dalvovex.earn.money.ui.offer_details_v2.OfferDetailsV2Activity
import java.util.Timer
import kotlin.concurrent.schedule
import offers.retention.OfferRetentionDialogFragment
import retention.claim.RetentionClaimDialogFragment
import kotlinx.coroutines.CoroutineScope

class RetentionStatusCheck(
    private val offerDetails: OfferDetailsModel,
    private val binding: LayoutOfferRetentionTasksBinding,
    private val activity: OfferDetailsV2Activity
) {
    suspend fun check(scope: CoroutineScope) {
        val canClaimReward =
            IncentUtils.wasAppOpenedToday(offerDetails.offer.platform.id)
        if (canClaimReward) {
            binding.statusText.text =
                activity.getString(R.string.reward_is_claimable)
            activity.offerSheet =
                RetentionClaimDialogFragment()
            // Each sheet receives the whole offer details model under the OFFER_DETAILS key.
            activity.offerSheet?.arguments =
                bundleOf(Pair("OFFER_DETAILS", offerDetails))
            activity.offerSheet?.show(activity.supportFragmentManager, null)
            // Attach the dismiss listener once the sheet's dialog exists
            val timer = Timer()
            // The task runs once, after one second, on the timer's own thread rather than the main
            // thread; cancelling afterwards lets that thread end.
            timer.schedule(1000) {
                ShowDismissListenerTask(scope, activity).run()
                timer.cancel()
            }
        } else {
            binding.statusText.text =
                activity.getString(R.string.new_task_is_unlocked)
            activity.retentionSheet =
                OfferRetentionDialogFragment()
            activity.retentionSheet?.arguments =
                bundleOf(Pair("OFFER_DETAILS", offerDetails))
            activity.retentionSheet?.show(
                activity.supportFragmentManager,
                null
            )
        }
    }
}
