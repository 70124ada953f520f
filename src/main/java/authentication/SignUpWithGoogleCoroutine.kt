package authentication

import com.dalvovex.earn.money.model.GoogleSignUpRequestBody
import kotlinx.coroutines.flow.flowOn

class SignUpWithGoogleCoroutine(
    private val viewModel: AuthenticationViewModel,
    private val fullName: String,
    private val mobile: String,
    private val referralCode: String?,
) {
    /**
     * The token and ids come from the view model at call time. flowOn moves only the upstream
     * request, and collection stays in the caller's context.
     */
    suspend fun run() =
        with(viewModel) {
            authRepository.signUpWithGoogle(
                GoogleSignUpRequestBody(
                    idToken = googleIdToken,
                    name = fullName,
                    mobile = mobile,
                    fcm = pushToken,
                    referralCode = referralCode,
                    deviceId = deviceId
                )
            ).flowOn(authRepository.dispatcher).collect(SignUpWithGoogleCollector(this, referralCode));
        }
}
