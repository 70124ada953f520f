package wallet.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.SettingsViewModel
import app.repository.BalanceCoroutine
import app.repository.EarningHistoryCoroutine
import app.repository.GetMinPayoutContinuation
import app.repository.TransactionHistoryContinuation
import app.repository.WalletRepository
import com.dalvovex.earn.money.model.EarningHistory
import com.dalvovex.earn.money.model.MinPayoutModel
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.TransactionsHistory
import com.dalvovex.earn.money.model.UsersBalance
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class WalletViewModel(
    private val repo: WalletRepository
) : SettingsViewModel() {

    private val balanceResponse = MutableLiveData<NetworkResponse<UsersBalance>>()
    val balance: LiveData<NetworkResponse<UsersBalance>> get() = balanceResponse

    private val earningHistory = EarningHistory()
    val earningHistoryView get() = earningHistory
    private val earningHistoryResponse = MutableLiveData<NetworkResponse<EarningHistory>>()
    val earningHistoryResponseView: LiveData<NetworkResponse<EarningHistory>> get() = earningHistoryResponse

    private val transactionHistoryResponse = MutableLiveData<NetworkResponse<TransactionsHistory>>()
    val transactionHistoryResponseView: LiveData<NetworkResponse<TransactionsHistory>> get() = transactionHistoryResponse
    private val transactionHistory = TransactionsHistory()
    val transactionHistoryView get() = transactionHistory

    private val minPayoutResponse = MutableLiveData<NetworkResponse<MinPayoutModel>>()

    var usersBalance: UsersBalance = UsersBalance()
    var minPayout: MinPayoutModel = MinPayoutModel()

    // first = minimum payout, second = current balance
    private val balanceAndMinPayout = MutableLiveData<Pair<Int, Int?>>(0 to 0)
    val balanceAndMinPayoutView: LiveData<Pair<Int, Int?>> get() = balanceAndMinPayout

    /**
     * Page numbers start at 1. They advance only after a successful load, so a failed request
     * fetches the same page again on the next call.
     */
    private var earningHistoryPage = 1
    private var transactionHistoryPage = 1

    fun getBalance() {
        viewModelScope.launch {
            val token = settings.getToken()
            flow(BalanceCoroutine(repo, token, null)).flowOn(repo.dispatcher).collect {
                balanceResponse.value = it

                if (it is NetworkResponse.Success) {
                    // Runs as its own coroutine so the min-payout request doesn't hold up the
                    // balance updates below. Which of the two updates reaches balanceAndMinPayout
                    // first is not fixed.
                    viewModelScope.launch {
                        val token = settings.getToken()
                        flow(GetMinPayoutContinuation(repo, token, null)).flowOn(repo.dispatcher).collect { minPayoutResponseValue ->
                            if (minPayoutResponseValue is NetworkResponse.Success) {
                                minPayout = minPayoutResponseValue.value

                                // Replaces only the minimum payout and keeps whatever balance is
                                // already stored. The initial 0 to 0 means the current value is
                                // never null here.
                                val temp = balanceAndMinPayout.value?.let { real ->
                                    minPayout.minimumPayout.amount.toInt() to real.second
                                }
                                balanceAndMinPayout.value = temp
                            }
                            // Posted for every response, failures included, after the pair is
                            // updated on success.
                            minPayoutResponse.value = minPayoutResponseValue
                        }
                    }

                    usersBalance = it.value
                    val conversionRate = it.value.conversionRate

                    // Replaces only the balance and keeps the stored minimum payout.
                    val temp = balanceAndMinPayout.value?.let { it2 ->
                        it2.first to usersBalance.balance.amount.toInt()
                    }
                    balanceAndMinPayout.value = temp

                    settings.setBalance(it.value.balance.amount.toString())
                }
            }
        }
    }

    fun getEarningHistory() {
        viewModelScope.launch {
            val token = settings.getToken()
            flow(EarningHistoryCoroutine(repo, token, earningHistoryPage, null)).flowOn(repo.dispatcher).collect {
                if (it is NetworkResponse.Success) {
                    // Each successful page is appended to the same earningHistory object that
                    // earningHistoryView exposes.
                    earningHistoryPage++
                    earningHistory.addAll(it.value)
                }
                // Posted after addAll, so observers see the list with the new page already added.
                earningHistoryResponse.value = it
            }
        }
    }

    fun getTransactionHistory() {
        viewModelScope.launch {
            val token = settings.getToken()
            flow(TransactionHistoryContinuation(repo, token, transactionHistoryPage, null)).flowOn(repo.dispatcher).collect {
                if (it is NetworkResponse.Success) {
                    // Same paging rule as earning history: advance and append only on success.
                    transactionHistoryPage++
                    transactionHistory.addAll(it.value)
                }
                transactionHistoryResponse.value = it
            }
        }
    }
}
