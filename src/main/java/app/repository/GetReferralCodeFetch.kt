/*
 * Emits loading, then the result of fetching the existing referral code through SafeApiCall using
 * the repository's dispatcher.
 */
package app.repository

import app.core.SafeApiCall
import com.dalvovex.earn.money.model.NetworkResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun ReferralRepository.getReferralCodeFetch(collector: FlowCollector<NetworkResponse<*>>) {
    collector.emit(NetworkResponse.loading<Any>())
    collector.emit(SafeApiCall.safeApiCall(dispatcher) { apiService.getReferralCode() })
}
