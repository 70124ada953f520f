/*
 * Signs in with a Google account by sending its ID token to the repository. Each emitted response
 * is published on signInResult. On success the session is saved first, and the analytics and
 * Crashlytics user IDs are set before publishing.
 */
package authentication

import androidx.lifecycle.viewModelScope
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.dalvovex.earn.money.model.GoogleSignInRequestBody
import com.dalvovex.earn.money.model.NetworkResponse
import kotlinx.coroutines.launch

fun AuthenticationViewModel.signInWithGoogle(account: GoogleSignInAccount) {
    viewModelScope.launch {
        googleAccount = account
        // A missing ID token is sent as an empty string.
        val googleId = googleAccount.idToken ?: ""
        val response = authenticationRepository.signInWithGoogle(GoogleSignInRequestBody(googleId))
        response.collect {
            when (it) {
                is NetworkResponse.Success -> {
                    // Must come before setCrashlyticsUser, which acts only after this has marked
                    // the user as logged in.
                    saveUserSession(it)
                    setCrashlyticsUser()
                }
                is NetworkResponse.Loading -> {}
                else -> {}
            }
            signInResult.value = it
        }
    }
}
