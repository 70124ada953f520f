/*
 * Emits a loading state, then fetches the FAQ list for one category through SafeApiCall with the
 * repository's dispatcher and emits that result to the collector.
 */
package app.repository

import com.dalvovex.earn.money.model.NetworkResponse
import kotlinx.coroutines.flow.FlowCollector
import app.core.SafeApiCall

class FaqLoader(val repository: GetHelpRepository, val category: String) {

  suspend fun load(collector: FlowCollector<NetworkResponse<Any>>) {
    collector.emit(NetworkResponse.loading())
    val response = SafeApiCall.safeApiCall(repository.dispatcher) {
      repository.apiService.getFaqList(category)
    }
    @Suppress("UNCHECKED_CAST")
    collector.emit(response as NetworkResponse<Any>)
  }
}
