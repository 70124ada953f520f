/*
 * Hides the sign-in error message and opens PhoneEntryFragment as a cancelable dialog. The
 * dialog's arguments carry the activity's current referral validity model.
 */
package ui.signin

import android.view.View
import androidx.core.os.bundleOf
import app.phoneentry.PhoneEntryFragment
import com.dalvovex.earn.money.ui.google_signin.GoogleSignInActivity
import com.dalvovex.earn.money.two.databinding.ActivityGoogleSignInBinding

class ReferralDialogShower(
    private val binding: ActivityGoogleSignInBinding,
    private val activity: GoogleSignInActivity
) : () -> Unit {

    override fun invoke() {
        binding.textViewErrorMessage.visibility = View.GONE
        // Reads the model at invoke time, so a later change on the activity is picked up.
        val validityModel = activity.referralModel
        val dialog = PhoneEntryFragment()
        val args = bundleOf(
            "REFERRAL_VALIDITY_MODEL" to validityModel,
            "IS_CANCELABLE" to true
        )
        dialog.arguments = args
        // Shown with a null tag, so the dialog cannot be found again by tag.
        dialog.show(activity.supportFragmentManager, null)
    }
}
