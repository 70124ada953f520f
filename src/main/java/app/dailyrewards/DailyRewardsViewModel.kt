/*
 * Holds the daily-rewards screen state as LiveData and starts repository calls in viewModelScope.
 * fetchDailyRewardsStatus feeds the status flow to DailyRewardStatusObserver, which updates
 * settings, streaks and the shared timer field. claimReward delegates to claimDailyReward, whose
 * collector writes claimResult. Collection runs on viewModelScope's main dispatcher, which lets
 * collectors set LiveData values directly, while flowOn moves only the upstream to the repository
 * dispatcher.
 */
package app.dailyrewards

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.base.SettingsViewModel
import app.repository.DailyRewardRepository
import app.repository.DailyRewardsStatusContinuation

import com.dalvovex.earn.money.model.DailyRewardStatusModel
import com.dalvovex.earn.money.model.NetworkResponse

import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class DailyRewardsViewModel(val dailyRewardsRepository: DailyRewardRepository) : SettingsViewModel() {

    val dailyRewardStatusResult = MutableLiveData<NetworkResponse<DailyRewardStatusModel>>()

    val streaksLiveData = MutableLiveData<List<DailyRewardStatusModel.Streak>>()

    val timeLeftText = MutableLiveData<String>()

    val claimResult = MutableLiveData<NetworkResponse<Unit>>()

    val dailyRewardStatus = MutableLiveData<DailyRewardStatusModel>()

    /**
     * Written by DailyRewardStatusObserver, which cancels the old instance before starting a new
     * one; it stays null until the first successful status.
     */
    var timer: RewardCountDownTimer? = null

    fun fetchDailyRewardsStatus() {
        // The collection is cancelled together with viewModelScope when the view model is cleared.
        viewModelScope.launch {
            dailyRewardsRepository.run {
                DailyRewardsStatusContinuation(this@run)().flowOn(dispatcher)
            }
                .collect(DailyRewardStatusObserver(this@DailyRewardsViewModel))
        }
    }

    /**
     * Claims today's reward; claimResult gets loading, then the outcome.
     */
    fun claimReward() {
        viewModelScope.launch { claimDailyReward() }
    }
}
