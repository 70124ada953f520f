package app.repository

import app.core.ApiCallExecutor
import com.dalvovex.earn.money.model.NetworkResponse
import kotlinx.coroutines.flow.flow

    /**
     * Emits loading, then the result. Each new collection sends a fresh request.
     */
    fun WalletRepository.getBalance(userId: String) = flow {
        emit(NetworkResponse.loading())
        val response = ApiCallExecutor.execute(
            dispatcher
        ) {
            api.getBalance(
                userId = userId,
            )
        }
        emit(response)
    }
