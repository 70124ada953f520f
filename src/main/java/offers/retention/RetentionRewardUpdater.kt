/*
 * Serves as the observer function for the retention dialog's offer details and writes the reward
 * message into the fragment's binding. Details without a retention reward leave the view
 * unchanged.
 */
package offers.retention

import com.dalvovex.earn.money.model.RetentionItemStatus
import com.dalvovex.earn.money.model.offers.detail.OfferDetailsModel
import com.dalvovex.earn.money.two.R
import app.core.formatDecimal

class RetentionRewardUpdater(private val fragment: OfferRetentionDialogFragment) : (OfferDetailsModel) -> Unit {
    override fun invoke(offerDetails: OfferDetailsModel) {
        // Reads mBinding on every call, so it must only run after the fragment's view exists.
        val binding = fragment.mBinding
        offerDetails.retentionReward?.let {
            // Shows the first UNCLAIMED entry's payout; with no UNCLAIMED entry, the message keeps
            // its text.
            val entry = it.retentionStatus.firstOrNull{ ele-> ele.status == RetentionItemStatus.UNCLAIMED} ?: return@let
            binding.tvMessage.text =
                fragment.getString(
                    R.string.open_the_app_and_explore_for_5_minutes_to_earn_300_coins_as_a_reward,
                    entry.payout.amount.formatDecimal()
                )
        }
    }
}
