/*
 * Emits a loading state, then asks the API to validate one referral code through SafeApiCall and
 * emits the result, cast to the collector's element type.
 */
package app.repository

import com.dalvovex.earn.money.model.NetworkResponse
import kotlinx.coroutines.flow.FlowCollector
import app.core.SafeApiCall

class ReferralCodeValidator(val repository: ReferralRepository, val code: String) {
  suspend fun load(collector: FlowCollector<NetworkResponse<Any>>) {
    collector.emit(NetworkResponse.loading())
    val response = SafeApiCall.safeApiCall(repository.dispatcher) {
      repository.apiService.validateReferralCode(code)
    }
    collector.emit(response as NetworkResponse<Any>)
  }
}
