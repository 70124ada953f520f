/*
 * Reports through booleanResult whether install attribution succeeded. It skips the network call
 * once AttributionRetryScheduler reports tracking, and otherwise sends the saved profile id with
 * the app's first install time.
 */
package app.boot

import app.attribution2.AttributionRetryScheduler
import com.dalvovex.earn.money.app.BaseApplication
import kotlinx.coroutines.flow.first

internal suspend fun BootViewModel.callAttributionApi()  {
    try {
        val success = if (AttributionRetryScheduler.isTracked()) {
            true
        } else {
            val profileId = myPreferences.getSavedProfileId()
            val context = BaseApplication.instance
            val packageManager = context.packageManager
            val firstInstallTime = packageManager.getPackageInfo(context.packageName, 0).firstInstallTime

            // Only the first value the flow emits is used as the result.
            attributionUseCase.sendToBasket(
                installStart = firstInstallTime,
                profileId = profileId,
            ).first()
        }
        booleanResult.postValue(success)
    } catch (e: Throwable) {
        booleanResult.postValue(false)
    }
}
