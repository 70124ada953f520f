package app.roulette2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.SettingsViewModel
import app.repository.RouletteRepository
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.SpinReward
import com.dalvovex.earn.money.model.SpinWheelInfoModel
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
}
