/*
 * Refreshes the stored wallet balance. When a user is logged in, it reads the wallet id, collects
 * balance responses on the IO dispatcher, and stores the amount from each successful response as a
 * string in the preferences.
 */
package app.core

import app.repository.getBalance
import app.repository.WalletRepository
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.UsersBalance
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object UserData : KoinComponent {
    val repository: WalletRepository by inject()
    val preferences: SecurePreferences by inject()

    suspend fun getUserWalletData() {
        // Returns before any network work when nobody is logged in.
        if (!preferences.isLoggedIn()) return
        withContext(Dispatchers.IO) {
            val walletId = preferences.getWalletId()
            repository.getBalance(walletId)
                .collect {
                    if (it is NetworkResponse.Success) {
                        // Failed responses are ignored, so the last stored balance stays.
                        preferences.setWalletBalanceInSikka("${it.value.balance.amount}")
                    }
                }
        }
    }
}
