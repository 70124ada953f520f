package app.offers.viewmodel

import androidx.lifecycle.MutableLiveData
import app.base.SettingsViewModel

/**
 * Backs the "My offers" tab. The tab has nothing to load itself (each page loads its own list),
 * so its body counts as loaded from the start.
 */
class OffersViewModel : SettingsViewModel() {
    val isLoaded = MutableLiveData(true)
}
