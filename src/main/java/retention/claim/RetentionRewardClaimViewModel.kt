/*
 * Keeps the offer shown by the claim dialog and submits its retention reward claim through the
 * repository, reporting progress and result in claimState. offerDetails must be set first.
 */
package retention.claim

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.install.OfferRequestWithDate
import app.repository.OffersRepository
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.offers.detail.OfferDetailsModel
import kotlinx.coroutines.launch

class RetentionRewardClaimViewModel(private val offersRepository: OffersRepository) : ViewModel() {

    val offerDetails = MutableLiveData<OfferDetailsModel>()

    val claimState = MutableLiveData<NetworkResponse<Unit>>()

    /**
     * With no offer or no retention reward, nothing is posted, not even loading. Otherwise
     * claimState gets loading, then the repository's response. The request holds the offer id
     * converted to Int, the reward id and the current time in milliseconds.
     */
    fun claimReward() {
        viewModelScope.launch {
            var offerModel = offerDetails.value ?: run {
                return@launch
            }
            val reward = offerModel.retentionReward ?: return@launch
            claimState.value = NetworkResponse.loading()
            val offerRequest = OfferRequestWithDate(
                offerModel.offer.offerId.toInt(), reward.rewardId, System.currentTimeMillis()
            )
            claimState.value = offersRepository.claimRetentionReward(offerRequest)
        }
    }
}
