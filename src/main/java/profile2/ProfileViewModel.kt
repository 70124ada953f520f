/*
 * Loads a user's profile and four statistics from the repository into LiveData for the profile
 * screen. The profile request stands alone. The statistics form a chain: TotalSikkaEarned, then
 * total money, then offers tried, then referrals, and each step starts only after the one before
 * it emits a Success. refreshData and loggedInState let the screen decide when to reload and how
 * to show the login row. Each collection runs in viewModelScope, and flowOn moves the requests
 * themselves onto repo.dispatcher.
 */
package profile2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.SettingsViewModel
import app.repository.ProfileRepository
import app.repository.TotalInrEarnedContinuation
import app.repository.TotalOffersTriedContinuation
import app.repository.TotalReferralsContinuation
import app.repository.totalSikkaEarnedFetch
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.ProfileInfoModel
import com.dalvovex.earn.money.model.TotalMoneyEarned
import com.dalvovex.earn.money.model.TotalOffersTried
import com.dalvovex.earn.money.model.TotalReferrals
import com.dalvovex.earn.money.model.TotalSikkaEarned
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class ProfileViewModel(private val repo: ProfileRepository) : SettingsViewModel() {

    private val profileResult = MutableLiveData<NetworkResponse<ProfileInfoModel>>()
    /**
     * These public fields are typed MutableLiveData and refer to the same objects as the private
     * fields, so outside code can also set them.
     */
    val profileResultData: MutableLiveData<NetworkResponse<ProfileInfoModel>> = profileResult

    private val totalSikkaResult = MutableLiveData<NetworkResponse<TotalSikkaEarned>>()
    val totalSikkaResultData: MutableLiveData<NetworkResponse<TotalSikkaEarned>> = totalSikkaResult

    private val totalMoneyResult = MutableLiveData<NetworkResponse<TotalMoneyEarned>>()
    val totalMoneyResultData: MutableLiveData<NetworkResponse<TotalMoneyEarned>> = totalMoneyResult

    private val offersTriedResult = MutableLiveData<NetworkResponse<TotalOffersTried>>()
    val offersTriedResultData: MutableLiveData<NetworkResponse<TotalOffersTried>> = offersTriedResult

    private val referralsResult = MutableLiveData<NetworkResponse<TotalReferrals>>()
    val referralsResultData: MutableLiveData<NetworkResponse<TotalReferrals>> = referralsResult

    /**
     * A true value asks the screen to fetch the profile and all statistics. It starts true, so
     * the first observer loads everything.
     */
    val refreshData = MutableLiveData(true)

    // Follows the stored session, so the login row updates after a login or logout.
    val loggedInState: LiveData<Boolean> get() = isVerified

    /**
     * Only raises the flag, and no request starts here; loading happens wherever refreshData is
     * observed.
     */
    fun refresh() {
        refreshData.value = true
    }

    fun getUserProfileData() = getUserProfile()

    /**
     * Starts only the first statistic. The other three follow through the success checks in each
     * collector.
     */
    fun getAllStatisticsData() = getTotalSikkaEarned()

    /**
     * Starts as an empty ProfileInfoModel and is replaced only by a Success response, so after an
     * error it keeps the last good profile.
     */
    var profileInfo : ProfileInfoModel = ProfileInfoModel()

    fun getUserProfile() {
        viewModelScope.launch {
            repo.getProfileInfo().flowOn(repo.dispatcher).collect {
                if(it is NetworkResponse.Success) {
                    // This is set before profileResult is published, so profileInfo already holds
                    // the new value then.
                    profileInfo = it.value
                }
                profileResult.value = it
            }
        }
    }

    fun getTotalSikkaEarned() {
        viewModelScope.launch {
            flow<NetworkResponse<*>> {
                // Passes this flow's collector to the fetch along with the stored user id, so the
                // fetch emits its responses straight into this flow.
                repo.totalSikkaEarnedFetch(this, getSettings().getUserId())
            }.flowOn(repo.dispatcher).collect {
                @Suppress("UNCHECKED_CAST")
                it as NetworkResponse<TotalSikkaEarned>
                totalSikkaResult.value = it
                // Each successful step triggers the next statistic request
                if(it is NetworkResponse.Success) {
                    getTotalInrEarned()
                }
            }
        }
    }

    fun getTotalInrEarned() {
        viewModelScope.launch {
            // The continuation object is built and then invoked as a function to get the flow it
            // returns. The next two steps use the same pattern.
            TotalInrEarnedContinuation(repo)().flowOn(repo.dispatcher).collect {
                totalMoneyResult.value = it
                // For example, if this emits any non-Success response, getTotalOffersTried never
                // runs. offersTriedResult and referralsResult then keep their old values, or stay
                // unset on the first load.
                if(it is NetworkResponse.Success) {
                    getTotalOffersTried()
                }
            }
        }
    }

    fun getTotalOffersTried() {
        viewModelScope.launch {
            TotalOffersTriedContinuation(repo)().flowOn(repo.dispatcher).collect {
                offersTriedResult.value = it
                if(it is NetworkResponse.Success) {
                    getTotalReferrals()
                }
            }
        }
    }

    fun getTotalReferrals() {
        viewModelScope.launch {
            // Last step of the chain, so nothing is started after the referrals result arrives.
            TotalReferralsContinuation(repo)().flowOn(repo.dispatcher).collect {
                referralsResult.value = it
            }
        }
    }
}
