/*
 * Each fetch or update launches a coroutine in viewModelScope that collects a use-case or
 * repository result and stores every emission in a matching LiveData for the screen to observe.
 * offerDetails must be assigned before fetchCtaUrl or updateOfferStatusToOngoing runs, and both
 * take the level id from its default postback reward. retentionUnlockTime is fed from
 * OfferCountdownTimer, which writes it with postValue.
 */
package app.offers.details

import android.os.CountDownTimer

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.attribution.OfferLevelUseCase
import app.base.SettingsViewModel
import app.core.AdvertisingIdFetch
import app.repository.WalletRepository

import com.dalvovex.earn.money.model.CtaResponseModel
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.Vote
import com.dalvovex.earn.money.model.offers.detail.OfferDetailsModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OfferDetailsV2ViewModel(
    private val walletRepository: WalletRepository,
    private val offerLevelUseCase: OfferLevelUseCase,
) : SettingsViewModel() {
    /**
     * The offer shown, from the OFFER_ID extra; null when the extra was missing.
     */
    val offerId = MutableLiveData<String?>()
    val offerDetailsResponse = MutableLiveData<NetworkResponse<OfferDetailsModel>>()
    val ongoingStatusResponse = MutableLiveData<NetworkResponse<Unit>>()
    val ctaUrlResponse = MutableLiveData<NetworkResponse<CtaResponseModel>>()
    val localVerifiedResponse = MutableLiveData<NetworkResponse<Unit>>()
    /**
     * Milliseconds left, as posted by OfferCountdownTimer on each tick, then 0 at finish.
     */
    val retentionUnlockTime = MutableLiveData<Long>()
    val voteResponse = MutableLiveData<NetworkResponse<Unit>>()
    val walletBalance = MutableLiveData<Double>()

    /**
     * Must be assigned before fetchCtaUrl runs; reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var offerDetails: OfferDetailsModel

    var countDownTimer: CountDownTimer? = null

    fun fetchWalletBalance() {
        viewModelScope.launch {
            walletRepository.updateWalletBalance(settings.getUserId())
            // Read only after updateWalletBalance returns; a stored value that does not parse as a
            // Double leaves walletBalance unchanged.
            settings.walletBalanceInSikka.toDoubleOrNull()?.let { walletBalance.value = it }
        }
    }

    fun fetchCtaUrl() {
        viewModelScope.launch {
            // first throws NoSuchElementException when no reward is marked default; with several
            // defaults the earliest in the list wins.
            val defaultLevel = offerDetails.postbackReward.first { it.isDefault }
            val levelId = defaultLevel.rewardId
            // withContext(Dispatchers.IO) runs the advertising ID lookup off the main thread, and
            // the coroutine resumes with its result.
            val advId = withContext(Dispatchers.IO) {
                AdvertisingIdFetch().getUserGaId()
            }
            // collect suspends until the flow completes, and each emission replaces
            // ctaUrlResponse's value, so observers see the states in order.
            offerLevelUseCase.ctaUrl(levelId, advId).collect {
                ctaUrlResponse.value = it
            }
        }
    }

    fun fetchOfferDetails(offerId: String) {
        viewModelScope.launch {
            offerLevelUseCase.offerDetails(offerId).collect {
                // Assigning value is valid here because viewModelScope runs on the main
                // dispatcher.
                offerDetailsResponse.value = it
            }
        }
    }

    fun markOfferAsLocalVerified(offerId: Int, levelId: Int) {
        viewModelScope.launch {
            offerLevelUseCase.localVerified(offerId, levelId).collect {
                localVerifiedResponse.value = it
            }
        }
    }

    fun updateOfferStatusToOngoing(offerId: String) {
        viewModelScope.launch {
            // Reading offerDetails before a details response has arrived throws here, inside the
            // coroutine rather than at the call site.
            val offerDetails = offerDetails
            // Same default-reward rule as fetchCtaUrl, so both requests use one level.
            val levelId = offerDetails.postbackReward.first { it.isDefault }.rewardId
            // toInt throws NumberFormatException for a non-numeric offerId, inside this coroutine
            // rather than at the caller.
            offerLevelUseCase.ongoing(offerId.toInt(), levelId).collect {
                ongoingStatusResponse.value = it
            }
        }
    }

    /**
     * comment is the reason given for a down-vote, null otherwise.
     */
    fun submitVote(offerId: String, vote: Vote, comment: String? = null) {
        viewModelScope.launch {
            // offerId stays a String here, unlike the Int that ongoing receives.
            offerLevelUseCase.vote(offerId, vote, comment).collect {
                voteResponse.value = it
            }
        }
    }

}
