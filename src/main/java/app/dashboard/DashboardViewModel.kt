package app.dashboard

import androidx.lifecycle.x_2
import app.base.SettingsViewModel
import app.core.LiveEvent
import app.remote.UserSplitting
import app.repository.AuthenticationRepository
import app.repository.DailyRewardRepository
import com.dalvovex.earn.money.model.ManualUpdateModel

class DashboardViewModel(
    val authenticationRepository: AuthenticationRepository,
    val dailyRewardsRepository: DailyRewardRepository,
    experimentManager: UserSplitting
) : SettingsViewModel() {

    /**
     * Gets false on each tick and on non-success responses, and true on finish or zero time left.
     */
    val timerFinished = x_2<Boolean>()

    val manualUpdate = LiveEvent<ManualUpdateModel>()
}
