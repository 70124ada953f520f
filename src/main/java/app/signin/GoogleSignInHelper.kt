package app.signin

import android.content.Intent
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.dalvovex.earn.money.ui.google_signin.GoogleSignInActivity

class GoogleSignInHelper(private val activity: GoogleSignInActivity) {
    val client: GoogleSignInClient
    var listener: SignInListener? = null

    init {
        val clientId = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com"
        // Built from the default options, so the shared DEFAULT_SIGN_IN object stays unchanged.
        // Asks for the ID token (which adds openid), the email and the profile.
        val googleSignInOptions = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(clientId)
            .requestEmail()
            .requestProfile()
            .build()
        // The client is created once per helper, so every sign-in uses these options.
        client = GoogleSignIn.getClient(activity, googleSignInOptions)
    }

    val signInIntent: Intent
        get() = client.signInIntent

    fun signIn() {
        // Silent sign-in; the completion listener is tied to the activity's lifecycle.
        client.silentSignIn().addOnCompleteListener(activity) { }
    }

    /**
     * Reads the account from the picker's result intent and reports it to the listener.
     */
    fun handleSignInResult(data: Intent?) {
        try {
            val account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
            listener?.onSignInSuccess(account)
        } catch (e: ApiException) {
            listener?.onSignInFailure(e)
        }
    }

    fun signOut() {
        client.signOut()
    }

    interface SignInListener {
        fun onSignInSuccess(account: GoogleSignInAccount)
        fun onSignInFailure(e: ApiException)
    }
}
