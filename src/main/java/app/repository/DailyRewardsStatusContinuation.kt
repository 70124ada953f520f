package app.repository

import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.DailyRewardStatusModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.core.SafeApiCall

class DailyRewardsStatusContinuation(private val repository: DailyRewardRepository) {
    suspend operator fun invoke(): Flow<NetworkResponse<DailyRewardStatusModel>> {
        // A fresh status request is made for every collection.
        return flow<NetworkResponse<DailyRewardStatusModel>> {
            emit(NetworkResponse.loading())
            // The flow ends after this second emission: loading first, then the safeApi result.
            val dailyRewardsStatusResult = SafeApiCall.safeApiCall(repository.dispatcher) {repository.dailyRewardService.getDailyCheckinStatus()}
            emit(dailyRewardsStatusResult)
        }
    }
}
