/*
 * Loads app usage statistics and publishes them as LiveData, first as loading and then as success
 * or an empty-body error. Loading runs on the IO dispatcher. LiveData values are set after
 * returning to viewModelScope, whose default dispatcher is the main thread.
 */
package app.usage2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.SettingsViewModel
import app.core.AppUsageStatsLoader
import com.dalvovex.earn.money.model.BasketStats
import com.dalvovex.earn.money.model.NetworkResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AppUsageViewModel : SettingsViewModel() {

    val usageList = MutableLiveData<NetworkResponse<List<BasketStats>>>()
    fun loadAppUsageList() {
        viewModelScope.launch {
            usageList.value = NetworkResponse.loading()
            val stats = ArrayList<BasketStats>()
            // The loader receives a new empty list, and only its return value is published.
            var list = withContext(Dispatchers.IO) {
                AppUsageStatsLoader.load(stats)
            }
            // An empty result is reported as emptyBodyError rather than as success with an empty
            // list.
            if (list.isEmpty()) {
                usageList.value = NetworkResponse.emptyBodyError()
            } else {
                usageList.value = NetworkResponse.success(list)
            }
        }
    }
}
