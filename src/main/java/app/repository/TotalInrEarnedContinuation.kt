package app.repository

import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.TotalMoneyEarned
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.core.SafeApiCall

class TotalInrEarnedContinuation(private val repository: ProfileRepository) {
    suspend operator fun invoke(): Flow<NetworkResponse<TotalMoneyEarned>> {
        // Cold flow: the request runs only when collected, and again on each new collection.
        return flow<NetworkResponse<TotalMoneyEarned>> {
            // Loading is always the first value, emitted before any request is made.
            emit(NetworkResponse.loading())
            val moneyEarnedResult = SafeApiCall.safeApiCall(repository.dispatcher) {repository.apiService.getTotalMoneyEarned()}
            emit(moneyEarnedResult)
        }
    }
}
