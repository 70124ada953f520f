package app.offers2

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsLogger
import app.base.SettingsViewModel
import app.repository.OffersRepository
import app.core.IncentUtils
import app.core.OfferFilterState
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.OfferListType
import com.dalvovex.earn.money.model.offers.OfferModel
import com.dalvovex.earn.money.model.offers.list.OfferListModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OffersListViewModel(val offersRepository: OffersRepository) : SettingsViewModel() {

    val offersResponse = MutableLiveData<NetworkResponse<OfferListModel>>()
    val allOffersAvailable = MutableLiveData<Boolean>()
    var selectedFilters: List<String>? = null
    var page = 1
    var cursor: String? = null
    var listType = OfferListType.ACTIVE
    /**
     * Keeps offers in arrival order across pages and drops equal offers that appear again.
     */
    val loadedOffers = LinkedHashSet<OfferModel>()

    fun getOffers() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // Installed apps are loaded first so the later availability check sees them.
                IncentUtils.instance.loadInstalledApps()
                // Captured here so a later change to listType does not affect this fetch.
                val type = listType
                // The repository call runs on viewModelScope's own dispatcher, not on IO.
                viewModelScope.launch { OffersRepoCoroutine(this@OffersListViewModel, type) }
            }
        }
    }

    fun updateFilters(it: ArrayList<String>?) {
        // The comparison ignores order, so the same filters in another order do not trigger a
        // refetch. Two nulls also count as equal.
        if (selectedFilters?.sorted() == it?.sorted()) return
        val analytics = AnalyticsLogger.instance
        val bundle = Bundle()
        bundle.putString("filter_opts", it?.joinToString(","))
        bundle.putString("sort_opts", OfferFilterState.selectedSort?.key)
        bundle.putString("user_id", analytics.session.userId)
        AnalyticsLogger.logEvent(bundle, "filter_updated")
        selectedFilters = it
        // Page 1 makes the next fetch clear the offers loaded so far.
        page = 1
        getOffers()
    }
}
