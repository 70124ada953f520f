package app.repository

import app.core.ApiCallExecutor
import com.dalvovex.earn.money.model.NetworkResponse
import kotlinx.coroutines.flow.flow

    /**
     * The caller picks the page, which is passed through unchanged. Each collection emits loading,
     * then that page's result.
     */
    fun WalletRepository.getEarningHistory(userId: String, page: Int) =
    flow {
        emit(NetworkResponse.loading())
        val response = ApiCallExecutor.execute(
            dispatcher
        ) {
            api.getEarningHistory(
                userId, page
            )
        }
        emit(response)
    }
