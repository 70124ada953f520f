package app.dashboard

import androidx.lifecycle.MutableLiveData
import fraud.FraudDetector
import fraud.FraudType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs the same fraud detection as the boot screen again, for the dashboard's onStart, and
 * publishes the verdict in fraudStatus.
 */
class FraudChecker(private val fraudDetector: FraudDetector) {
    val fraudStatus = MutableLiveData<FraudType>()

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    fun checkFraud() {
        scope.launch {
            fraudStatus.value = withContext(Dispatchers.IO) { fraudDetector.detectFraud() }
        }
    }
}
