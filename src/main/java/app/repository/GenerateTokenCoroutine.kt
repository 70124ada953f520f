package app.repository

import app.network.ApiCaller
import com.dalvovex.earn.money.model.NetworkResponse
import kotlinx.coroutines.flow.flow

/**
 * Each collection emits loading, then makes a fresh token request.
 */
fun AuthenticationRepository.generateToken() = flow {
    emit(NetworkResponse.loading())
    val response = ApiCaller.call(dispatcher) {
        authenticationService.generateToken()
    }
    emit(response)
}
