/*
 * Keeps the install-tracking retry state in SecurePreferences and arms a one-shot alarm that wakes
 * AttributionAlarmReceiver. The delay grows by half with each recorded failure. recordFailure must
 * store the raised count before scheduling, because scheduleAlarm reads the stored count to pick
 * the delay.
 */
package app.attribution2

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import app.core.SecurePreferences
import com.dalvovex.earn.money.model.InstallTrackingStatus
import org.koin.core.component.KoinComponent
import kotlin.math.pow
import kotlin.math.roundToLong

object AttributionRetryScheduler : KoinComponent {
    private val storeLazy: SecurePreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<SecurePreferences>()
    }

    fun recordFailure(context: Context?) {
        val nextCount = getStore().getRetryCount() + 1
        getStore().setRetryCount(nextCount)
        getStore().setInstallTrackingStatus(InstallTrackingStatus.UNTRACKED.value)
        scheduleAlarm(context)
    }

    fun scheduleAlarm(context: Context?) {
        // With a null context no alarm is set, though recordFailure has already counted the
        // failure.
        context ?: return
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?
        val intent = Intent(context, AttributionAlarmReceiver::class.java)
        // The target and request code 0 are the same on every call, so with FLAG_UPDATE_CURRENT a
        // new call replaces any pending retry alarm instead of adding a second one.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            0,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        )

        val count = getStore().getRetryCount()
        // A count of 0 gives 30 s and a count of 1 gives 45 s. A count of 2 gives 67.5 s, which
        // rounds to 68 s, or 68000 ms.
        val waitSeconds = 30.0 * (1.5).pow(count)
        val waitMillis = waitSeconds.roundToLong() * 1000
        val triggerTime = SystemClock.elapsedRealtime() + waitMillis

        // The elapsed-realtime base keeps counting while the device sleeps, and the alarm wakes
        // it. If there is no AlarmManager, the alarm is skipped without notice.
        alarmManager?.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerTime, pendingIntent)
    }

    fun getStore(): SecurePreferences {
        return storeLazy
    }

    fun isTracked(): Boolean {
        return getStore().getInstallTrackingStatus() == InstallTrackingStatus.TRACKED.value
    }

}
