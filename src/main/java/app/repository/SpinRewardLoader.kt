/*
 * Emits a loading state, then sends the stored body to the spin call through SafeApiCall and emits
 * the response to the collector.
 */
package app.repository

import com.dalvovex.earn.money.model.NetworkResponse
import kotlinx.coroutines.flow.FlowCollector
import app.core.SafeApiCall
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class SpinRewardLoader(val repository: RouletteRepository, val body: String) {

  suspend fun load(collector: FlowCollector<NetworkResponse<Any>>) {
    collector.emit(NetworkResponse.loading())
    val response = SafeApiCall.safeApiCall(repository.coroutineDispatcher) {
      // The string is wrapped as a text/plain request body inside the block, so building it also
      // happens within the call passed to SafeApiCall with coroutineDispatcher.
      val requestBody = body.toString().toRequestBody("text/plain".toMediaType())
      repository.apiService.spin(requestBody)
    }
    @Suppress("UNCHECKED_CAST")
    collector.emit(response as NetworkResponse<Any>)
  }
}
