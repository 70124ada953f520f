/*
 * Lets a java.util.Timer touch views. run executes on the timer's thread, so it posts a
 * LoadingResetTask built from the binding to the activity's UI thread.
 */
package ui.signin

import com.dalvovex.earn.money.ui.google_signin.GoogleSignInActivity
import com.dalvovex.earn.money.ui.google_signin.LoadingResetTask
import com.dalvovex.earn.money.two.databinding.ActivityGoogleSignInBinding
import java.util.TimerTask

class UiThreadTimerTask(private val binding: ActivityGoogleSignInBinding, private val activity: GoogleSignInActivity) : TimerTask() {

    override fun run() {
        activity.runOnUiThread(LoadingResetTask(binding))
    }
}
