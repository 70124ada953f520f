/*
 * Emits a loading state, then the games-list result for the given page, fetched through
 * SafeApiCall with the bundle's dispatcher.
 */
package app.repository

import app.core.SafeApiCall
import com.dalvovex.earn.money.model.NetworkResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun ServiceBundle.gamesFetch(collector: FlowCollector<NetworkResponse<*>>, page: Int) {
    collector.emit(NetworkResponse.loading<Any>())
    collector.emit(SafeApiCall.safeApiCall(dispatcher) { apiService.getGamesList(page = page) })
}
