/*
 * When run, makes dismissing the activity's current offer sheet dialog rerun onResume; it does
 * nothing if the sheet or its dialog is still null.
 */
package app.offers.details

import com.dalvovex.earn.money.ui.offer_details_v2.OfferDetailsV2Activity
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope

class ShowDismissListenerTask(
    private val scope: CoroutineScope,
    private val activity: OfferDetailsV2Activity
) : TimerTask() {
    override fun run() {
        activity.offerSheet?.dialog?.setOnDismissListener(
            ResumeOnDismissListener(
                activity
            )
        )
    }
}
