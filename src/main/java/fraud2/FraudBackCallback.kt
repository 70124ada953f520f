/*
 * Implements double-press-to-exit on the fraud screen. The first back press sets the activity's
 * backPressedOnce flag, shows a toast and schedules the flag to clear two seconds later. A second
 * press within that window finishes every activity in the task affinity.
 */
package fraud2

import android.os.Handler
import android.os.Looper
import androidx.activity.OnBackPressedCallback
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.ui.fraud_detection.activity.FraudDetectedActivity
import app.core.showToast

class FraudBackCallback(private val activity: FraudDetectedActivity) :
    OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        // The app is only closed when back is pressed again while the flag is set
        if (activity.backPressedOnce) {
            activity.finishAffinity()
        } else {
            activity.backPressedOnce = true
            val msg: String = activity.getString(R.string.tap_again_to_exit)
            showToast(0, activity, msg)
            val looper = Looper.myLooper()!!
            looper.let {
                val handler = Handler(it)
                val delay: Long = 2000
                // Because the flag clears after 2000 ms, a second press more than two seconds
                // later shows the toast again instead of exiting.
                handler.postDelayed({ activity.backPressedOnce = false }, delay)
            }
        }
    }
}
