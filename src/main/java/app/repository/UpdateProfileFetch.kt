/*
 * Emits loading, then the result of sending the given UpdateProfileRequestBody through SafeApiCall
 * on the repository's dispatcher. The loading value goes out before the request starts.
 */
package app.repository

import app.core.SafeApiCall
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.UpdateProfileRequestBody
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun EditProfileRepository.updateProfileFetch(collector: FlowCollector<NetworkResponse<*>>, body: UpdateProfileRequestBody) {
    collector.emit(NetworkResponse.loading<Any>())
    collector.emit(SafeApiCall.safeApiCall(dispatcher) { apiService.updateProfile(body) })
}
