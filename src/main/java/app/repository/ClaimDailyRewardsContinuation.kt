package app.repository

import com.dalvovex.earn.money.model.NetworkResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.core.SafeApiCall

class ClaimDailyRewardsContinuation(private val repository: DailyRewardRepository) {
    suspend operator fun invoke(): Flow<NetworkResponse<Unit>> {
        return flow<NetworkResponse<Unit>> {
            // Collectors see loading first, then exactly one result.
            emit(NetworkResponse.loading())
            // Each collection sends a new claim request, so collect this flow once per claim.
            val claimDailyRewardsResult = SafeApiCall.safeApiCall(repository.dispatcher) {repository.dailyRewardService.claimDailyCheckin()}
            emit(claimDailyRewardsResult)
        }
    }

}
