/*
 * Calls the offer details activity's onResume directly each time the dialog this listener is set
 * on gets dismissed.
 */
package app.offers.details

import android.content.DialogInterface
import com.dalvovex.earn.money.ui.offer_details_v2.OfferDetailsV2Activity

class ResumeOnDismissListener(private val activity: OfferDetailsV2Activity) :
    DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        activity.onResume()
    }
}
