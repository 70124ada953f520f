/*
 * Keeps an offer's details in LiveData so the retention dialog can observe them.
 */
package offers.retention

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.dalvovex.earn.money.model.offers.detail.OfferDetailsModel

class OfferDetailsViewModel() : ViewModel() {

    val offerDetails = MutableLiveData<OfferDetailsModel>()


}
