package app.roulette2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.SettingsViewModel
import app.core.IncentUtils
import app.repository.RouletteRepository
import app.repository.getSpinWheelInfo
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.SpinReward
import com.dalvovex.earn.money.model.SpinWheelInfoModel
import com.dalvovex.earn.money.model.SpinWheelRequest
import kotlinx.coroutines.launch

class RouletteViewModel(val repo: RouletteRepository) : SettingsViewModel() {

    private val mutableWheelInfo = MutableLiveData<NetworkResponse<SpinWheelInfoModel>>()
    val wheelInfo: LiveData<NetworkResponse<SpinWheelInfoModel>> get() = mutableWheelInfo

    /**
     * Public so GetSpinRewardSuspend can write results into it.
     */
    val mutableSpinReward = MutableLiveData<NetworkResponse<SpinReward>>()
    val spinReward: LiveData<NetworkResponse<SpinReward>> get() = mutableSpinReward

    /**
     * Written by CountdownTicker; an empty string means the countdown finished.
     */
    val mutableTimerText = MutableLiveData<String>()
    val timerText: LiveData<String> get() = mutableTimerText

    /**
     * The stored wallet balance in coins, kept in step with the preferences.
     */
    val balance: LiveData<Double> get() = ratio

    var recentAmounts: ArrayList<Double> = ArrayList()

    var spinCost: Double = 0.0

    var minCost: Double = 0.0

    fun fetchSpinWheelInfo() {
        viewModelScope.launch {
            val result = repo.getSpinWheelInfo()
            result.collect { value ->
                spinCost = when (value) {
                    is NetworkResponse.Success -> value.value.cost.amount
                    else -> 0.0
                }
                // spinCost is set first so observers of wheelInfo read the matching cost.
                mutableWheelInfo.value = value
            }
        }
    }

    /**
     * Spins only when the balance covers spinCost (a missing balance counts as 0.0); returns
     * false, sending nothing, otherwise. The nonce is the tap time in milliseconds, and the request
     * is signed before the coroutine starts.
     */
    fun spinWheel(): Boolean {
        if ((balance.value ?: 0.0) < spinCost) return false
        val request = SpinWheelRequest(System.currentTimeMillis().toString())
        // Without a signing key the body goes out empty and the server refuses the spin.
        val sign = IncentUtils.instance.signPayload(request) ?: ""
        viewModelScope.launch { GetSpinRewardSuspend(this@RouletteViewModel, sign)() }
        return true
    }
}
