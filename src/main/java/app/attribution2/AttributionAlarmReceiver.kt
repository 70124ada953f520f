/*
 * Runs when the retry alarm fires and tries once more to report the app's first install time along
 * with the stored no-auth profile id. On success it resets the retry count and marks the install
 * as tracked in the shared store. On a failed send or any thrown error it hands back to
 * AttributionRetryScheduler, which raises the count and sets the next alarm. The receiver and
 * scheduler therefore form a loop that ends only on success.
 */
package app.attribution2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.attribution.AttributionUseCase
import app.core.SecurePreferences
import com.dalvovex.earn.money.app.BaseApplication
import com.dalvovex.earn.money.model.InstallTrackingStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent

class AttributionAlarmReceiver : BroadcastReceiver(),
    KoinComponent {
    /**
     * This is a standalone scope on Default, so onReceive returns before the launched send
     * finishes.
     */
    private val scope = CoroutineScope(Dispatchers.Default)
    private val trackerLazy: AttributionUseCase by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<AttributionUseCase>()
    }
    private val storeLazy: SecurePreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<SecurePreferences>()
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The status is checked before launching, so an alarm that fires after a success does
        // nothing.
        if (AttributionRetryScheduler.isTracked()) return // skip if already tracked
        scope.launch {
            try {
                val appContext = BaseApplication.instance
                val firstInstallTime =
                    appContext.packageManager.getPackageInfo(appContext.packageName, 0).firstInstallTime
                // Only the first value of the returned flow is taken as the outcome of this
                // attempt.
                if(trackerLazy.sendToBasket(firstInstallTime,storeLazy.getNoAuthProfileId()).first()){
                    AttributionRetryScheduler.getStore().setRetryCount(0)
                    AttributionRetryScheduler.getStore().setInstallTrackingStatus(InstallTrackingStatus.TRACKED.value)
                }
                else{
                    AttributionRetryScheduler.recordFailure(context) // schedule next retry
                }
            } catch (e: Throwable) {
                // Throwable is caught so that a failed package lookup or send still schedules
                // another try instead of ending the loop.
                AttributionRetryScheduler.recordFailure(context)
            }
        }
    }
}
