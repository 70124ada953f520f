/*
 * Fetches the daily reward status and reflects it in the view model, storing the next reward time
 * and marking the reward available only when no time is left.
 */
package app.dashboard

import com.dalvovex.earn.money.model.DailyRewardStatusModel
import com.dalvovex.earn.money.model.NetworkResponse
import app.repository.DailyRewardsStatusContinuation

suspend fun DashboardViewModel.dailyRewardsStatusJob() {
    // The request runs on the repository dispatcher inside the continuation.
    DailyRewardsStatusContinuation(dailyRewardsRepository)()
        .collect {
            if (it is NetworkResponse.Loading<*>) {
                // nothing to do while loading
            } else if (it is NetworkResponse.Success<*>) {
                val result = it.value as DailyRewardStatusModel

                // A positive value is multiplied by 1000, e.g. 90 becomes 90000; zero or negative
                // values pass through unchanged.
                val newTime =
                    if (result.nextRewardTimeLeft > 0)
                        result.nextRewardTimeLeft * 1000
                    else
                        result.nextRewardTimeLeft
                settings.setNextRewardTime(newTime)
                dailyRewardAvailable.postValue(result.nextRewardTimeLeft == 0L)
            } else {
                // Any response other than Loading or Success marks the reward unavailable.
                dailyRewardAvailable.postValue(false)
            }
        }
}
