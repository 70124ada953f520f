/*
 * Emits loading, then the user-stats result for userId, passed to the API as wid, fetched through
 * SafeApiCall with the repository's dispatcher.
 */
package app.repository

import app.core.SafeApiCall
import com.dalvovex.earn.money.model.NetworkResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun ProfileRepository.userCardFetch(collector: FlowCollector<NetworkResponse<*>>, userId: String) {
    collector.emit(NetworkResponse.loading<Any>())
    collector.emit(SafeApiCall.safeApiCall(dispatcher) { apiService.getUserStats(wid = userId) })
}
