/*
 * Sends the id type part and value to initBasketProfile through SafeApiCall with the repository's
 * dispatcher, then emits only that single result, with no loading state before it.
 */
package app.repository

import com.dalvovex.earn.money.model.NetworkResponse
import kotlinx.coroutines.flow.FlowCollector
import app.core.SafeApiCall
import okhttp3.MultipartBody

class ProfileIdLoader(
  val repository: InstallTrackingRepository,
  val idType: MultipartBody.Part,
  val value: String
) {
  suspend fun load(collector: FlowCollector<NetworkResponse<Any>>) {
    val response = SafeApiCall.safeApiCall(repository.dispatcher) {
      repository.apiService.initBasketProfile(idType, value)
    }
    @Suppress("UNCHECKED_CAST")
    collector.emit(response as NetworkResponse<Any>)
  }
}
