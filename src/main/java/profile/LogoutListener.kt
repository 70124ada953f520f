package profile

import app.core.IncentUtils
import app.ui.logout.LogoutFragment
import com.dalvovex.earn.money.ui.profile.activity.ProfileActivity

/**
 * Receives the logout dialog's answer on behalf of ProfileActivity.
 */
class LogoutListener(private val activity: ProfileActivity) : LogoutFragment.LogoutListener {
    // restartApp clears the session, closes the task and starts again through BootActivity.
    override fun onConfirm() {
        IncentUtils.restartApp(activity)
    }

    // Cancelling leaves the session and screen unchanged.
    override fun onCancel() {
    }
}
