/*
 * Wraps each authentication endpoint of UserAuthApi in a cold Flow. Each flow first emits a
 * loading NetworkResponse, then emits the single response that SafeApiCall returns after running
 * the call with the injected dispatcher. Each new collection sends the request again, and nothing
 * is cached or shared between the methods.
 */
package app.repository

import app.api.UserAuthApi
import app.core.SafeApiCall
import app.install.LoginRequestBody
import app.install.OtpRequestBody
import app.install.SignUpRequestBody
import com.dalvovex.earn.money.model.GoogleSignInRequestBody
import com.dalvovex.earn.money.model.GoogleSignUpRequestBody
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.UserResponseModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class AuthenticationRepository(
    val authenticationService: UserAuthApi,
    val dispatcher: CoroutineDispatcher
) : BaseRepository() {
    /**
     * Nothing is sent until the flow is collected, and a second collection sends the login request
     * a second time.
     */
    fun login(loginRequestBody: LoginRequestBody) = flow {
        emit(NetworkResponse.loading())
        val result = SafeApiCall.safeApiCall(dispatcher) {
            authenticationService.login(loginRequestBody)
        }
        // Whatever NetworkResponse safeApiCall returns is emitted unchanged as the second and last
        // value.
        emit(result)
    }

    /**
     * Same order as login: loading, then one result per collection. The reCAPTCHA token travels
     * in the x-token header.
     */
    fun sendOtp(reCaptchaToken: String, otpRequestBody: OtpRequestBody) = flow {
        emit(NetworkResponse.loading())
        val result = SafeApiCall.safeApiCall(dispatcher) {
            authenticationService.sendOtp(reCaptchaToken, otpRequestBody)
        }
        emit(result)
    }

    /**
     * Unlike login and sendOtp, the return type is declared here, which pins the response to
     * UserResponseModel.
     */
    fun signup(body: SignUpRequestBody): Flow<NetworkResponse<UserResponseModel>> = flow {
        emit(NetworkResponse.loading())
        emit(
            SafeApiCall.safeApiCall(dispatcher) {
                authenticationService.signUp(body)
            }
        )
    }


    /**
     * Google sign-up keeps the same loading-then-result order and differs only in its body type
     * and endpoint.
     */
    fun signUpWithGoogle(body: GoogleSignUpRequestBody): Flow<NetworkResponse<UserResponseModel>> = flow {
        emit(NetworkResponse.loading())
        emit(
            SafeApiCall.safeApiCall(dispatcher) {
                authenticationService.googleSignUp(body)
            }
        )
    }

    /**
     * Google sign-in follows the same two-emission pattern as sign-up.
     */
    fun signInWithGoogle(body: GoogleSignInRequestBody): Flow<NetworkResponse<UserResponseModel>> = flow {
        emit(NetworkResponse.loading())
        emit(
            SafeApiCall.safeApiCall(dispatcher) {
                authenticationService.googleSignIn(body)
            }
        )
    }
}
