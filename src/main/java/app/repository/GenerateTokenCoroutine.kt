/*
 * Emits a loading state, then the result of the guarded token request, as a flow.
 */
package app.repository

import app.core.SafeApiCall
import com.dalvovex.earn.money.model.NetworkResponse
import kotlinx.coroutines.flow.flow

fun AuthenticationRepository.generateToken() = flow {
    emit(NetworkResponse.loading())
    val response = SafeApiCall.safeApiCall(dispatcher) {
        authenticationService.generateToken()
    }
    emit(response)
}
