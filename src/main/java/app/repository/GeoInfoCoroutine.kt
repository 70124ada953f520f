/*
 * Emits a loading state, then the result of the guarded country-code lookup, which sends the
 * device's default time zone ID.
 */
package app.repository

import app.core.SafeApiCall
import com.dalvovex.earn.money.model.NetworkResponse
import java.util.TimeZone
import kotlinx.coroutines.flow.flow

fun AuthenticationRepository.getGeoInfo() = flow {
    emit(NetworkResponse.loading())
    val response = SafeApiCall.safeApiCall(dispatcher) {
        authenticationService.getCountryCode(TimeZone.getDefault().id)
    }
    emit(response)
}
