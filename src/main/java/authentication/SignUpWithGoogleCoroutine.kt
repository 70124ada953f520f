/*
 * Sends a Google sign-up request. Its id token, push token and device id come from the view model,
 * and the name, mobile and referral code come from the constructor. The flow runs on the
 * repository's dispatcher and SignUpWithGoogleCollector publishes each response.
 */
package authentication

import com.dalvovex.earn.money.model.GoogleSignUpRequestBody
import kotlinx.coroutines.flow.flowOn

class SignUpWithGoogleCoroutine(
    private val viewModel: AuthenticationViewModel,
    private val fullName: String,
    private val mobile: String,
    private val referralCode: String,
) {
    suspend fun run() =
        with(viewModel) {
            authenticationRepository.signUpWithGoogle(
                GoogleSignUpRequestBody(
                    idToken = googleIdToken,
                    fullName = fullName,
                    email = mobile,
                    utmSource = pushToken,
                    referralCode = referralCode,
                    gaId = deviceId
                )
            ).flowOn(authenticationRepository.dispatcher).collect(SignUpWithGoogleCollector(this, referralCode));
        }
}
