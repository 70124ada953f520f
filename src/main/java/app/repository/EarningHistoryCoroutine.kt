/*
 * Fetches one page of a user's earning history as a cold flow that emits loading, then the wrapped
 * call's result; each collection repeats the request.
 */
package app.repository

import app.core.SafeApiCall
import com.dalvovex.earn.money.model.NetworkResponse
import kotlinx.coroutines.flow.flow

    fun WalletRepository.getEarningHistory(userId: String, page: Int) =
    flow {
        emit(NetworkResponse.loading())
        val response = SafeApiCall.safeApiCall(
            dispatcher
        ) {
            apiService.getEarningHistory(
                userId, page
            )
        }
        emit(response)
    }
