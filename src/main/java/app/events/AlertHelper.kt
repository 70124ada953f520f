package app.events

import android.app.Activity
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.dalvovex.earn.money.two.R

/**
 * Short alerts shown over the given screen.
 */
class AlertHelper(private val activity: Activity) {

    /** Tells the user the offer is completed. */
    fun show() {
        if (activity.isFinishing) return
        Toast.makeText(activity, R.string.completed, Toast.LENGTH_SHORT).show()
    }

    /** Tells the user the balance is below the minimum redeem amount. */
    fun showLowBalanceAlert() {
        if (activity.isFinishing) return
        AlertDialog.Builder(activity)
            .setTitle(R.string.low_balance_alert_title)
            .setMessage(R.string.low_balance_alert_message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }
}
