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
                IncentUtils.loadInstalledApps()
                // Captured here so a later change to listType does not affect this fetch.
                val type = listType
                // The repository call runs on viewModelScope's own dispatcher, not on IO.
                viewModelScope.launch { OffersRepoCoroutine(this@OffersListViewModel, type) }
            }
        }
    }

    /**
     * Starts the list again from the first page.
     */
    fun onSwipeRefresh() {
        page = 1
        getOffers()
    }

    /**
     * The key is sent as the list's sort parameter from the first page on; null clears sorting.
     */
    fun sortOffersBy(key: String?) {
        cursor = key
        page = 1
        getOffers()
    }

    fun updateFilters(it: ArrayList<String>?): Boolean {
        // The comparison ignores order, so the same filters in another order do not trigger a
        // refetch. Two nulls also count as equal. Returns whether the filters changed.
        if (selectedFilters?.sorted() == it?.sorted()) return false
        val bundle = Bundle()
        bundle.putString("filter_opts", it?.joinToString(","))
        bundle.putString("sort_opts", OfferFilterState.selectedSort?.key)
        bundle.putString("user_id", AnalyticsLogger.getUserId())
        AnalyticsLogger.analytics.logEvent("filter_updated", bundle)
        selectedFilters = it
        // Page 1 makes the next fetch clear the offers loaded so far.
        page = 1
        getOffers()
        return true
    }
}
