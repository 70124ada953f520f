package signin

import android.widget.CompoundButton
import authentication.UpdatePrivacyPolicyStateCoroutine
import com.dalvovex.earn.money.ui.google_signin.GoogleSignInActivity

/**
 * Consent checkbox listener: each change sets the view model's consent state to the box's state,
 * which the sign-in buttons follow.
 */
class ConsentCheckListener(private val activity: GoogleSignInActivity) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        UpdatePrivacyPolicyStateCoroutine(activity.viewModel).run(isChecked)
    }
}
