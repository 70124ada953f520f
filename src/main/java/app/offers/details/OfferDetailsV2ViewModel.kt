package app.offers.details

import android.os.CountDownTimer

import androidx.lifecycle.viewModelScope
import androidx.lifecycle.x_2

import app.attribution.OfferLevelUseCase
import app.base.SettingsViewModel
import app.core.advertisingIdFetch
import app.repository.WalletRepository

import com.dalvovex.earn.money.model.CtaResponseModel
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.Vote
import com.dalvovex.earn.money.model.offers.detail.OfferDetailsModel

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import ui.n0

class OfferDetailsV2ViewModel(
    private val walletRepository: WalletRepository,
    private val offerLevelUseCase: OfferLevelUseCase,
) : SettingsViewModel() {
    val ctaUrl = x_2<String>()
    val offerDetailsLiveData = x_2<NetworkResponse<OfferDetailsModel>>()
    private val ongoingLiveData = x_2<NetworkResponse<Unit>>()
    val ctaLiveData = x_2<NetworkResponse<CtaResponseModel>>()
    val localVerifyLiveData = x_2<NetworkResponse<Unit>>()
    val countdownLiveData = x_2<Long>()
    private val voteLiveData = x_2<NetworkResponse<Unit>>()
    /**
     * Same object as voteLiveData, exposed under a public name.
     */
    val voteResult = voteLiveData

    /**
     * Must be assigned before getCtaUrl runs; reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var offerDetailsSaved: OfferDetailsModel

    var countDownTimer: CountDownTimer? = null

    fun setWalletBalance() {
        viewModelScope.launch {
            walletRepository.updateWalletBalance(getSettings().getUserId())
        }
    }

    fun getCtaUrl() {
        viewModelScope.launch {
            // first throws NoSuchElementException when no reward is marked default, failing the
            // launched coroutine.
            val defaultLevel = offerDetailsSaved.postbackReward.first { it.isDefault }
            val levelId = defaultLevel.rewardId
            // The block yields a deferred advertising id, awaited outside the IO context
            val advId = withContext(n0.b) {
                advertisingIdFetch()
            }.await()
            // collect suspends until the flow completes, so each call adds another collector;
            // every emitted state is forwarded in order.
            offerLevelUseCase.ctaUrl(levelId, advId).collect {
                ctaLiveData.k(it)
            }
        }
    }

    fun getOfferDetails(offerId: String) {
        viewModelScope.launch {
            offerLevelUseCase.offerDetails(offerId).collect {
                offerDetailsLiveData.k(it)
            }
        }
    }

    fun markOfferAsLocalVerified(offerId: Int, levelId: Int) {
        viewModelScope.launch {
            offerLevelUseCase.localVerified(offerId, levelId).collect {
                localVerifyLiveData.k(it)
            }
        }
    }

    fun markOfferAsOngoing(offerDetails: OfferDetailsModel?) {
        viewModelScope.launch {
            // A null offerDetails throws here, inside the coroutine rather than at the call site.
            val offerId = offerDetails!!.offer.offerId.toInt()
            // Same default-reward rule as getCtaUrl, so both requests use one level.
            val levelId = offerDetails.postbackReward.first { it.isDefault }.rewardId
            offerLevelUseCase.ongoing(offerId, levelId).collect {
                ongoingLiveData.k(it)
            }
        }
    }

    fun voteOffer(offerId: String?, vote: Vote, levelId: String?) {
        viewModelScope.launch {
            offerLevelUseCase.vote(offerId, vote, levelId).collect {
                voteLiveData.k(it)
            }
        }
    }

}
