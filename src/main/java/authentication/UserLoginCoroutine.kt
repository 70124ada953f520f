package authentication

import com.dalvovex.earn.money.model.ErrorResponse
import com.dalvovex.earn.money.model.NetworkResponse
import app.install.LoginRequestBody
import app.offers3.ErrorMessages
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.flowOn

class UserLoginCoroutine(
    private val viewModel: AuthenticationViewModel,
    private val pinCode: String
) {
    /**
     * Any throwable other than cancellation is reported as a network error with the OTP error
     * message. That includes a non-numeric pinCode failing toInt() and a failed request.
     */
    suspend fun run() = try {
        with(viewModel) {
            authenticationRepository.login(
                LoginRequestBody(
                    phoneNumber, pinCode.toInt(), deviceId
                )
            ).flowOn(authenticationRepository.dispatcher).collect(UserLoginCollector(this));
        }
    } catch (e: CancellationException) {
        throw e
    } catch (_: Throwable) {
        viewModel.signInResult.value = NetworkResponse.NetworkError(error = ErrorResponse(ErrorMessages.otpError))
    }
}
