package profile2

import androidx.lifecycle.viewModelScope
import androidx.lifecycle.x_2
import app.base.SettingsViewModel
import app.repository.ProfileInfoContinuation
import app.repository.ProfileRepository
import app.repository.TotalInrEarnedContinuation
import app.repository.TotalOffersTriedContinuation
import app.repository.TotalReferralsContinuation
import app.repository.TotalSikkaEarnedFetch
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

    private val profileResult = x_2<NetworkResponse<ProfileInfoModel>>()
    val profileResultData: x_2<NetworkResponse<ProfileInfoModel>> = profileResult

    private val totalSikkaResult = x_2<NetworkResponse<TotalSikkaEarned>>()
    val totalSikkaResultData: x_2<NetworkResponse<TotalSikkaEarned>> = totalSikkaResult

    private val totalMoneyResult = x_2<NetworkResponse<TotalMoneyEarned>>()
    val totalMoneyResultData: x_2<NetworkResponse<TotalMoneyEarned>> = totalMoneyResult

    private val offersTriedResult = x_2<NetworkResponse<TotalOffersTried>>()
    val offersTriedResultData: x_2<NetworkResponse<TotalOffersTried>> = offersTriedResult

    private val referralsResult = x_2<NetworkResponse<TotalReferrals>>()
    val referralsResultData: x_2<NetworkResponse<TotalReferrals>> = referralsResult

    /**
     * Holds the last successful profile. It starts as an empty ProfileInfoModel(), and a
     * non-success response does not clear it.
     */
    var profileInfo : ProfileInfoModel = ProfileInfoModel()

    fun getUserProfile() {
        viewModelScope.launch {
            flow<NetworkResponse<ProfileInfoModel>>(
                ProfileInfoContinuation(repo, null)
            ).flowOn(repo.dispatcher).collect {
                if(it is NetworkResponse.Success) {
                    // This is set before profileResult.j(it), so profileInfo already holds the new
                    // value when that result is published.
                    profileInfo = it.value
                }
                profileResult.j(it)
            }
        }
    }

    /**
     * Starts the chain of sikka, INR, offers tried, then referrals. A non-success response stops
     * the chain, and later results keep their previous value. Each call starts a fresh chain, so
     * repeated calls repeat every request.
     */
    fun getTotalSikkaEarned() {
        viewModelScope.launch {
            flow<NetworkResponse<TotalSikkaEarned>>(
                TotalSikkaEarnedFetch(repo, getSettings().getUserId(), null)
            ).flowOn(repo.dispatcher).collect {
                totalSikkaResult.j(it)
                // Each successful step triggers the next statistic request
                if(it is NetworkResponse.Success) {
                    getTotalInrEarned()
                }
            }
        }
    }

    /**
     * Calling this directly skips the sikka request and runs only the rest of the chain.
     */
    fun getTotalInrEarned() {
        viewModelScope.launch {
            flow<NetworkResponse<TotalMoneyEarned>>(
                TotalInrEarnedContinuation(repo, null)
            ).flowOn(repo.dispatcher).collect {
                totalMoneyResult.j(it)
                if(it is NetworkResponse.Success) {
                    getTotalOffersTried()
                }
            }
        }
    }

    fun getTotalOffersTried() {
        viewModelScope.launch {
            flow<NetworkResponse<TotalOffersTried>>(
                TotalOffersTriedContinuation(repo, null)
            ).flowOn(repo.dispatcher).collect {
                offersTriedResult.j(it)
                if(it is NetworkResponse.Success) {
                    getTotalReferrals()
                }
            }
        }
    }

    fun getTotalReferrals() {
        viewModelScope.launch {
            flow<NetworkResponse<TotalReferrals>>(
                TotalReferralsContinuation(repo, null)
            ).flowOn(repo.dispatcher).collect {
                referralsResult.j(it)
            }
        }
    }
}
