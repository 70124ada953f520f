/*
 * Emits a loading state, then requests one page of referrals through SafeApiCall with the
 * repository's dispatcher and emits the result to the collector.
 */
package app.repository

import com.dalvovex.earn.money.model.NetworkResponse
import kotlinx.coroutines.flow.FlowCollector
import app.core.SafeApiCall

class ReferralsLoader(val repository: ReferralRepository, val page: Int) {
  suspend fun load(collector: FlowCollector<NetworkResponse<Any>>) {
    collector.emit(NetworkResponse.loading())
    val response = SafeApiCall.safeApiCall(repository.dispatcher) {
      repository.apiService.getReferrals(page)
    }
    @Suppress("UNCHECKED_CAST")
    collector.emit(response as NetworkResponse<Any>)
  }
}
