/*
 * Sends a sign-up request built from view-model state and the given name, mobile and referral
 * code. The flow runs on the repository's dispatcher and SignUpCollector collects it.
 */
package authentication

import app.install.SignUpRequestBody
import kotlinx.coroutines.flow.flowOn

class SignUpCoroutine(
    private val viewModel: AuthenticationViewModel,
    private val fullName: String,
    private val mobile: String,
    private val referralCode: String,
) {
    suspend fun run() =
        with(viewModel) {
            // otp.toInt() throws on a non-numeric OTP before any request is built or sent.
            authenticationRepository.signup(SignUpRequestBody(this@SignUpCoroutine.fullName, phoneNumber, mobile, pushToken, otp.toInt(), referralCode, deviceId)).flowOn(authenticationRepository.dispatcher).collect(SignUpCollector(this, referralCode));
        }
}
