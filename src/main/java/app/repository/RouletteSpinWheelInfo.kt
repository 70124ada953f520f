/*
 * Emits a loading state, then the guarded spin-wheel info result, run on the repository's
 * dispatcher.
 */
package app.repository

import app.core.SafeApiCall
import com.dalvovex.earn.money.model.NetworkResponse
import kotlinx.coroutines.flow.flow

fun RouletteRepository.getSpinWheelInfo() = flow {
    emit(NetworkResponse.loading())
    val response = SafeApiCall.safeApiCall(coroutineDispatcher) {
        apiService.getSpinWheelInfo()
    }
    emit(response)
}
