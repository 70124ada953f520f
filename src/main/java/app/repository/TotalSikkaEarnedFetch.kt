/*
 * Emits loading, then the total-earned result for userId, which is sent to the API as wid, fetched
 * through SafeApiCall.
 */
package app.repository

import app.core.SafeApiCall
import com.dalvovex.earn.money.model.NetworkResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun ProfileRepository.totalSikkaEarnedFetch(collector: FlowCollector<NetworkResponse<*>>, userId: String) {
    collector.emit(NetworkResponse.loading<Any>())
    collector.emit(SafeApiCall.safeApiCall(dispatcher) { apiService.getTotalSikkaEarned(wid = userId) })
}
