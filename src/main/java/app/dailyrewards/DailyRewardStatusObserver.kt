/*
 * Applies each daily-reward status response to the view model. A success saves the remaining time
 * in settings, restarts the countdown timer and publishes the streak list with finished days
 * marked. Every response, success or not, is then posted to dailyRewardStatusResult, so observers
 * of that LiveData see the streaks already updated.
 */
package app.dailyrewards

import com.dalvovex.earn.money.model.DailyRewardStatusModel
import com.dalvovex.earn.money.model.NetworkResponse

import kotlinx.coroutines.flow.FlowCollector

internal class DailyRewardStatusObserver(private val viewModel: DailyRewardsViewModel) :
    FlowCollector<NetworkResponse<DailyRewardStatusModel>> {
    override suspend fun emit(value: NetworkResponse<DailyRewardStatusModel>) = handleResponse(value)

    private fun handleResponse(response: NetworkResponse<DailyRewardStatusModel>) {
        if (response is NetworkResponse.Success) {
            // Positive values are converted from seconds to milliseconds
            val updatedTimeLeft = (if (response.value.nextRewardTimeLeft > 0) response.value.nextRewardTimeLeft * 1000 else response.value.nextRewardTimeLeft)
            viewModel.settings.setRewardTimeLeft(updatedTimeLeft)
            // The previous timer is cancelled before being replaced, so it stops writing
            // timeLeftText.
            viewModel.timer?.cancel()
            viewModel.timer = RewardCountDownTimer(updatedTimeLeft, viewModel)
            viewModel.timer?.start()
            viewModel.apply {

                val model = response.value
                val currentStreak = model.currentStreak
                val nextRewardTimeLeft = model.nextRewardTimeLeft
                // Streaks are changed in place through apply: with currentStreak 3, days 1 to 3
                // get isDone true and later days keep their value.
                val updatedStreaks = model.streaks.map { streak ->
                    if (streak.day <= currentStreak) streak.apply { isDone = true } else streak
                }

                streaksLiveData.value = updatedStreaks
            }
        }
        viewModel.dailyRewardStatusResult.value = response
    }
}
