/*
 * Pushes the given FCM token body through the authentication service as a cold flow that emits
 * loading, then the wrapped call's result.
 */
package app.repository

import app.core.SafeApiCall
import app.install.UpdateFcmTokenBody
import com.dalvovex.earn.money.model.NetworkResponse
import kotlinx.coroutines.flow.flow

fun AuthenticationRepository.updateFcmToken(updateFcmBody: UpdateFcmTokenBody) = flow {
    emit(NetworkResponse.loading())
    val response = SafeApiCall.safeApiCall(
        dispatcher
    ) {
        authenticationService.updateFcmToken(updateFcmBody)
    }
    emit(response)
}
