package app.repository

import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.TotalReferrals
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.core.SafeApiCall

class TotalReferralsContinuation(private val repository: ProfileRepository) {
    suspend operator fun invoke(): Flow<NetworkResponse<TotalReferrals>> {
        // Nothing is requested until this flow is collected; each collector triggers its own call.
        return flow<NetworkResponse<TotalReferrals>> {
            emit(NetworkResponse.loading())
            val totalReferralsResult = SafeApiCall.safeApiCall(repository.dispatcher) { repository.apiService.getTotalReferrals()}
            emit(totalReferralsResult)
        }
    }
}
