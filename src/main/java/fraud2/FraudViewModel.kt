package fraud2

import android.content.Context
import android.content.pm.PackageManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import blacklist.BlackListedAppsModel
import fraud.FraudDetector
import fraud.FraudType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * State of the fraud screen: [refresh] runs the detector again and posts its verdict to
 * [fraudState] (Exit once no fraud is left); [processApps] turns the blacklisted package names of
 * a CloneApp verdict into the rows of the list.
 */
class FraudViewModel(private val fraudDetector: FraudDetector) : ViewModel(), KoinComponent {

    val retry = MutableLiveData<Boolean>()
    val fraudState = MutableLiveData<FraudType>()

    private val apps = MutableStateFlow<List<BlackListedAppsModel>>(emptyList())
    val appsFlow: StateFlow<List<BlackListedAppsModel>> = apps

    fun refresh() {
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) { fraudDetector.detectFraud() }
            fraudState.value =
                if (result == FraudType.NoFraud || result == FraudType.Ignored) FraudType.Exit else result
        }
    }

    /** Asks the screen to reload, which runs the detectors again through [refresh]. */
    fun retryPreviousDetectors() {
        retry.value = true
    }

    fun processApps(packageNames: List<String>) {
        viewModelScope.launch {
            apps.value = withContext(Dispatchers.IO) {
                val packageManager = get<Context>().packageManager
                packageNames.mapNotNull { packageName ->
                    try {
                        val info = packageManager.getApplicationInfo(packageName, 0)
                        BlackListedAppsModel(
                            packageManager.getApplicationLabel(info).toString(),
                            packageManager.getApplicationIcon(info)
                        )
                    } catch (e: PackageManager.NameNotFoundException) {
                        null
                    }
                }
            }
        }
    }
}
