package app.repository

import com.dalvovex.earn.money.model.NetworkResponse
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class FaqLoader(val repository: GetHelpRepository, val category: String) {

  suspend fun load(collector: FlowCollector<NetworkResponse<Any>>) {
    collector.emit(NetworkResponse.loading())
    // The request runs on the repository's dispatcher; the result is emitted in the caller's
    // context.
    val response = withContext(repository.dispatcher) {
      repository.apiService.getFaqList(category)
    }
    collector.emit(response)
  }
}
