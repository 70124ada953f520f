/*
 * Reads wallet data through SafeApiCall: the balance is saved into SecurePreferences, while
 * minimum payout and transaction history are exposed as flows that emit loading first.
 */
package app.repository

import app.api.WalletApi
import app.core.SafeApiCall
import app.core.SecurePreferences
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.UsersBalance
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.flow

public class WalletRepository(
    val apiService:WalletApi,
    val dispatcher: CoroutineDispatcher,
    private val myPreferences: SecurePreferences,
) : BaseRepository() {

    /**
     * Only a Success response overwrites the stored balance, saved as the amount's string; other
     * outcomes leave it unchanged and return nothing.
     */
    public suspend fun updateWalletBalance(userId:String) {
        val response =  SafeApiCall.safeApiCall(dispatcher) { apiService.getBalance(userId) }
        if (response is NetworkResponse.Success<UsersBalance>) {
            myPreferences.setWalletBalanceInSikka(response.value.balance.amount.toString())
        }
    }

    public fun getMinPayout(userId: String) = flow {
        emit(NetworkResponse.loading())
        val result = SafeApiCall.safeApiCall(dispatcher) { apiService.getMinPayout(userId) }
        emit(result)
    }

    /**
     * pageNo is forwarded unchanged, so callers choose the page; each page needs its own flow.
     */
    public fun getTransactionHistory(userId: String, pageNo: Int) = flow {
        emit(NetworkResponse.loading())
        val result = SafeApiCall.safeApiCall(dispatcher) { apiService.getTransactions(userId, pageNo) }
        emit(result)
    }
}
