/*
 * View model behind the dashboard. It launches the wallet, daily reward and FCM token requests in
 * viewModelScope and exposes their results as LiveData. The daily reward status reaches
 * dailyRewardAvailable through the extension job.
 */
package app.dashboard

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.SettingsViewModel
import app.core.SecurePreferences
import app.remote.UserSplitting
import app.repository.AuthenticationRepository
import app.repository.DailyRewardRepository
import com.dalvovex.earn.money.model.ManualUpdateModel
import kotlinx.coroutines.launch

class DashboardViewModel(
    val authenticationRepository: AuthenticationRepository,
    val dailyRewardsRepository: DailyRewardRepository,
    experimentManager: UserSplitting
) : SettingsViewModel() {

    /**
     * True when the reward can be claimed. The status job and RewardCountdownTimer set it with
     * postValue, so it may be written from background threads.
     */
    val dailyRewardAvailable = MutableLiveData<Boolean>()

    val manualUpdate = MutableLiveData<ManualUpdateModel>()

    /** The preference-backed states of SettingsViewModel, under the names the dashboard reads. */
    val loginStatus: MutableLiveData<Boolean> get() = isVerified
    val walletBalance: MutableLiveData<Double> get() = ratio
    val accountOnHold: MutableLiveData<Boolean> get() = isDarkMode
    val userUpdated: MutableLiveData<Boolean> get() = hasToken

    /** GET /v2/wallet/{wid}/balance; the stored balance then reaches walletBalance. */
    fun getUserWallet() {
        viewModelScope.launch { userWalletFetcher() }
    }

    /** GET v2.1/dailycheckin/status. */
    fun getDailyRewardsStatus() {
        // The job is cancelled along with viewModelScope when the view model is cleared.
        viewModelScope.launch { dailyRewardsStatusJob() }
    }

    /** PUT /v1/user/profile/fcm_token/update. */
    fun updateFcmTokenToBackend(token: String) = FcmTokenHandler(this).invoke(token)
}
