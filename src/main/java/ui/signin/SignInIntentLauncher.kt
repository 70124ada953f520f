/*
 * Starts sign-in: it hides the error message, puts the link button into its loading state, and
 * launches the helper's sign-in intent through the activity's result launcher.
 */
package ui.signin

import android.content.Intent
import android.view.View
import com.dalvovex.earn.money.ui.google_signin.GoogleSignInActivity
import com.dalvovex.earn.money.two.databinding.ActivityGoogleSignInBinding

class SignInIntentLauncher(private val binding: ActivityGoogleSignInBinding, private val activity: GoogleSignInActivity) : () -> Unit {

    override fun invoke() {
        binding.textViewErrorMessage.visibility = View.GONE
        binding.buttonLinkGoogle.setLoading(true)

        val intent: Intent = activity.googleSignInHelper.signInIntent
        activity.googleSignInLauncher.launch(intent)
    }
}
