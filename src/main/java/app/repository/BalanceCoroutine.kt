/*
 * Wraps the wallet balance request for the given user id in a cold flow.
 */
package app.repository

import app.core.SafeApiCall
import com.dalvovex.earn.money.model.NetworkResponse
import kotlinx.coroutines.flow.flow

    fun WalletRepository.getBalance(userId: String) = flow {
        // Collectors see loading before the network call starts.
        emit(NetworkResponse.loading())
        val response = SafeApiCall.safeApiCall(
            dispatcher
        ) {
            apiService.getBalance(
                wid = userId,
            )
        }
        emit(response)
    }
