package app.repository

import app.api.UserAuthApi
import app.core.NetworkHelper
import app.install.LoginRequestBody
import app.install.OtpRequestBody
import com.dalvovex.earn.money.model.NetworkResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.flow

class AuthenticationRepository(
    private val authenticationService: UserAuthApi,
    private val dispatcher: CoroutineDispatcher
) {
    /**
     * The flow is cold, so the request runs only when collected, and again on each collection.
     * Collectors see loading first, then the call's result.
     */
    fun login(loginRequestBody: LoginRequestBody) = flow {
        emit(NetworkResponse.loading())
        val result = NetworkHelper.safeApiCall(dispatcher) {
            authenticationService.login(loginRequestBody)
        }
        emit(result)
    }

    /**
     * Same order as login: loading, then one result per collection.
     */
    fun sendOtp(phoneNumber: String, otpRequestBody: OtpRequestBody) = flow {
        emit(NetworkResponse.loading())
        val result = NetworkHelper.safeApiCall(dispatcher) {
            authenticationService.sendOtp(phoneNumber, otpRequestBody)
        }
        emit(result)
    }

}
