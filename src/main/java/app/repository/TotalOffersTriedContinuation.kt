package app.repository

import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.TotalOffersTried
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.core.SafeApiCall

class TotalOffersTriedContinuation(private val repository: ProfileRepository) {
    suspend operator fun invoke(): Flow<NetworkResponse<TotalOffersTried>> {
        return flow<NetworkResponse<TotalOffersTried>> {
            emit(NetworkResponse.loading())
            // The call goes through safeApi with the repository's dispatcher; its result is the
            // final emission.
            val totalOffersTriedResult = SafeApiCall.safeApiCall(repository.dispatcher) { repository.apiService.getTotalOffersTried()}
            emit(totalOffersTriedResult)
        }
    }
}
