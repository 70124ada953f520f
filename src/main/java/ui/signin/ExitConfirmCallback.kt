/*
 * Makes leaving take two back presses within 2000 ms. The first press sets the activity's
 * isLinking flag and shows a toast, and a delayed task clears the flag. A second press while the
 * flag is set calls finishAffinity.
 */
package ui.signin

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.ui.google_signin.GoogleSignInActivity

class ExitConfirmCallback(private val activity: GoogleSignInActivity) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        when {
            activity.isLinking -> activity.finishAffinity()
            else -> {
                activity.isLinking = true
                Toast.makeText(activity, activity.getString(R.string.tap_again_to_exit), Toast.LENGTH_LONG).show()
                // Posts the reset on the current thread's looper.
                Handler(Looper.myLooper()!!).postDelayed({ activity.isLinking = false }, 2000)
            }
        }
    }
}
