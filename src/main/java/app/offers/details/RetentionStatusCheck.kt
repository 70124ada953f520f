package app.offers.details

import faq.d_2
import app.core.IncentUtils
import com.dalvovex.earn.money.model.offers.detail.OfferDetailsModel
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.ui.offer_details_v2.OfferDetailsV2Activity
import databinding.GamesItemBinding
import id.BindingHolder
import java.util.Timer
import offers.retention.OfferRetentionDialogFragment
import retention.claim.RetentionClaimDialogFragment
import ui.b0_2

/**
 * Shows either the claim sheet or the retention sheet for an offer, depending on whether its
 * platform app was opened today.
 */
class RetentionStatusCheck(
    private val offerDetails: OfferDetailsModel,
    private val binding: BindingHolder,
    private val activity: OfferDetailsV2Activity
) {
    suspend fun check(scope: b0_2) {
        val canClaimReward =
            IncentUtils.wasAppOpenedToday(offerDetails.offer.platform.id)
        if (canClaimReward) {
            (binding.content as GamesItemBinding).statusText.text =
                activity.getString(R.string.reward_is_claimable)
            activity.offerSheet =
                RetentionClaimDialogFragment()
            // Both sheets receive the same offer details under the OFFER_DETAILS key.
            activity.offerSheet?.arguments =
                d_2.e(Pair("OFFER_DETAILS", offerDetails))
            // One second after this call the task reads activity.offerSheet, so replacing the
            // sheet before then changes which dialog gets the listener.
            activity.offerSheet?.show(activity.supportFragmentManager, null)
            // Attach the dismiss listener once the sheet's dialog exists
            Timer().schedule(ShowDismissListenerTask(scope, activity), 1000)
        } else {
            (binding.content as GamesItemBinding).statusText.text =
                activity.getString(R.string.new_task_is_unlocked)
            activity.retentionSheet =
                OfferRetentionDialogFragment()
            activity.retentionSheet?.arguments =
                d_2.e(Pair("OFFER_DETAILS", offerDetails))
            activity.retentionSheet?.show(
                activity.supportFragmentManager,
                null
            )
        }
    }
}
