/*
 * Loads the user's wallet balance, minimum payout and paged earning and transaction histories from
 * the repository and exposes each response as LiveData, using the wallet id from settings as the
 * token. A successful balance response starts a nested minimum-payout request, and the two results
 * meet in one pair. Each history call fetches the current page, appends successful results to a
 * shared accumulator and only then advances that page counter. refresh runs fraud detection off
 * the main thread and posts the verdict.
 */
package wallet.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.SettingsViewModel
import app.repository.WalletRepository
import app.repository.getBalance
import app.repository.getEarningHistory
import com.dalvovex.earn.money.model.EarningHistory
import com.dalvovex.earn.money.model.MinPayoutModel
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.TransactionsHistory
import com.dalvovex.earn.money.model.UsersBalance
import fraud.FraudDetector
import fraud.FraudType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext
import org.koin.core.component.inject

class WalletViewModel(
    private val repo: WalletRepository
) : SettingsViewModel() {

    private val balanceResponse = MutableLiveData<NetworkResponse<UsersBalance>>()
    val balance: LiveData<NetworkResponse<UsersBalance>> get() = balanceResponse

    /**
     * Accumulates every successfully loaded page through addAll and is never cleared here, so a
     * reload from page one would append to the existing entries.
     */
    val earningHistory = EarningHistory()
    val earningHistoryView get() = earningHistory
    private val earningHistoryResponse = MutableLiveData<NetworkResponse<EarningHistory>>()
    val earningHistoryResponseView: LiveData<NetworkResponse<EarningHistory>> get() = earningHistoryResponse

    private val transactionHistoryResponse = MutableLiveData<NetworkResponse<TransactionsHistory>>()
    val transactionHistoryResponseView: LiveData<NetworkResponse<TransactionsHistory>> get() = transactionHistoryResponse
    val transactionHistory = TransactionsHistory()
    val transactionHistoryView get() = transactionHistory

    private val minPayoutResponse = MutableLiveData<NetworkResponse<MinPayoutModel>>()

    var usersBalance: UsersBalance = UsersBalance()
    var minPayout: MinPayoutModel = MinPayoutModel()

    // first = minimum payout, second = current balance
    private val balanceAndMinPayout = MutableLiveData<Pair<Int, Int?>>(0 to 0)
    /**
     * Each half is replaced separately while the other is kept, so the order of arrival does not
     * matter: starting at 0 to 0, a minimum payout of 500 gives 500 to 0, then a balance of 1200
     * gives 500 to 1200.
     */
    val balanceAndMinPayoutView: LiveData<Pair<Int, Int?>> get() = balanceAndMinPayout

    /**
     * Both counters start at 1 and advance only on a Success response, so a failed request leaves
     * the counter unchanged and the next call asks for the same page again.
     */
    var earningHistoryPage = 1
    var transactionHistoryPage = 1

    private val fraudDetector: FraudDetector by inject()
    private val fraudType = MutableLiveData<FraudType>()
    val fraudStatus: LiveData<FraudType> get() = fraudType

    // The wallet screens reload from the first page when this turns true.
    private val refreshRequested = MutableLiveData(false)
    val needsRefresh: LiveData<Boolean> get() = refreshRequested
    val redeemResult: LiveData<Boolean> = MutableLiveData()

    /**
     * Runs the fraud detectors again and posts the verdict to fraudStatus.
     */
    fun refresh() {
        viewModelScope.launch {
            // Detection runs on the IO dispatcher, and the value is assigned after withContext
            // returns to the viewModelScope context.
            fraudType.value = withContext(Dispatchers.IO) { fraudDetector.detectFraud() }
        }
    }

    fun getBalance() {
        viewModelScope.launch {
            val token = settings.getWalletId()
            // flowOn moves only the upstream repository work to repo.dispatcher, so the collect
            // block and its LiveData writes stay in viewModelScope.
            repo.getBalance(token).flowOn(repo.dispatcher).collect {
                balanceResponse.value = it

                if (it is NetworkResponse.Success) {
                    // Runs as a separate coroutine so that collecting the minimum payout does not
                    // hold up later balance emissions; every Success emission starts another
                    // request.
                    viewModelScope.launch {
                        val token = settings.getWalletId()
                        repo.getMinPayout(token).flowOn(repo.dispatcher).collect { minPayoutResponseValue ->
                            if (minPayoutResponseValue is NetworkResponse.Success) {
                                minPayout = minPayoutResponseValue.value
                                // Kept for the wallet's low-balance check.
                                settings.minRedeemAmount = minPayout.minimumPayout.amount.toString()

                                // Replaces only the first element and keeps the balance already
                                // stored in the second.
                                val temp = balanceAndMinPayout.value?.let { real ->
                                    minPayout.minimumPayout.amount.toInt() to real.second
                                }
                                balanceAndMinPayout.value = temp
                            }
                            minPayoutResponse.value = minPayoutResponseValue
                        }
                    }

                    usersBalance = it.value

                    val temp = balanceAndMinPayout.value?.let { it2 ->
                        it2.first to usersBalance.balance.amount.toInt()
                    }
                    balanceAndMinPayout.value = temp

                    settings.setWalletBalanceInSikka(it.value.balance.amount.toString())
                }
            }
        }
    }

    fun getEarningHistory() {
        viewModelScope.launch {
            val token = settings.getWalletId()
            repo.getEarningHistory(token, earningHistoryPage).flowOn(repo.dispatcher).collect {
                if (it is NetworkResponse.Success) {
                    // The page advances and the results are appended before the response is
                    // published, so observers that see Success can read the extended
                    // earningHistory.
                    earningHistoryPage++
                    earningHistory.addAll(it.value)
                }
                earningHistoryResponse.value = it
            }
        }
    }

    fun getTransactionHistory() {
        viewModelScope.launch {
            val token = settings.getWalletId()
            repo.getTransactionHistory(token, transactionHistoryPage).flowOn(repo.dispatcher).collect {
                if (it is NetworkResponse.Success) {
                    transactionHistoryPage++
                    transactionHistory.addAll(it.value)
                }
                transactionHistoryResponse.value = it
            }
        }
    }
}
