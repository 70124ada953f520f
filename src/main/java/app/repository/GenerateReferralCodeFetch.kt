/*
 * Emits loading first, so the collector sees it before the request runs, then the
 * generate-referral-code result from SafeApiCall on the repository's dispatcher.
 */
package app.repository

import app.core.SafeApiCall
import com.dalvovex.earn.money.model.NetworkResponse
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun ReferralRepository.generateReferralCodeFetch(collector: FlowCollector<NetworkResponse<*>>) {
    collector.emit(NetworkResponse.loading<Any>())
    collector.emit(SafeApiCall.safeApiCall(dispatcher) { apiService.generateReferralCode() })
}
