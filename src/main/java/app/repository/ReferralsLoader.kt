package app.repository

import com.dalvovex.earn.money.model.NetworkResponse
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Loading is emitted before the call, so collectors see it ahead of the page result.
 */
class ReferralsLoader(val repository: ReferralRepository, val page: Int) {
  suspend fun load(collector: FlowCollector<NetworkResponse<Any>>) {
    collector.emit(NetworkResponse.loading())
    val response = withContext(repository.dispatcher) {
      repository.apiService.getReferrals(page)
    }
    collector.emit(response)
  }
}
