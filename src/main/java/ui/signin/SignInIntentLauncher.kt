package ui.signin

import android.content.Intent
import android.view.View
import com.dalvovex.earn.money.ui.google_signin.GoogleSignInActivity
import id.ActivityGoogleSignInBinding
import p6.m

class SignInIntentLauncher(private val binding: ActivityGoogleSignInBinding, private val activity: GoogleSignInActivity) : () -> Unit {

    override fun invoke() {
        // The stale error is hidden and the button shows loading before launching. The outcome
        // comes back through googleSignInLauncher.
        binding.textViewErrorMessage.visibility = View.GONE
        binding.signInButton.setLoading(true)

        val signInClient = activity.googleSignInHelper.client
        val context = signInClient.a
        val intent: Intent
        // The client's sign-in mode decides which kind of sign-in intent is built
        when (signInClient.g() - 1) {
            2 -> {
                val options = signInClient.d
                m.a.a("getFallbackSignInIntent()")
                intent = m.a(context, options)
                // Setting the action replaces the one on the built intent. 2 gets the APPAUTH
                // action, 3 keeps the plain intent, and any other value gets NO_IMPL.
                intent.action = "com.google.android.gms.auth.APPAUTH_SIGN_IN"
            }
            3 -> intent = m.a(context, signInClient.d)
            else -> {
                val options = signInClient.d
                m.a.a("getNoImplementationSignInIntent()")
                intent = m.a(context, options)
                intent.action = "com.google.android.gms.auth.NO_IMPL"
            }
        }
        activity.googleSignInLauncher.launch(intent)
    }
}
