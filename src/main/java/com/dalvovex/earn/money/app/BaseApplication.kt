/*
 * Sets up process-wide state at startup. It records app start timing around the whole setup and
 * registers a process lifecycle observer. It then starts Koin with appModule, creates three
 * notification channels on API 26 and up, and saves a device UUID if none is stored. The observer
 * reloads the installed apps list on a background coroutine on each move to the foreground, and
 * clears LocaleManager's cache on each move to the background. Order matters: instance must be set
 * before the channel code reads strings through it, and Koin must start before
 * get<SecurePreferences>() resolves.
 */
package com.dalvovex.earn.money.app

import android.app.Application
import app.core.SecurePreferences
import app.di.appModule
import org.koin.android.ext.android.get
import android.app.NotificationManager
import android.os.Build
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.dalvovex.earn.money.two.R
import io.sentry.android.core.performance.AppStartMetrics
import com.airbnb.lottie.LottieCompositionFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.notification.NotificationChannelHelper
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import app.core.IncentUtils
import app.core.LocaleManager
import java.util.UUID

class BaseApplication : Application() {

    companion object {
        /**
         * The one accessor of the running application. Assigned in onCreate after
         * super.onCreate, so reading it earlier throws UninitializedPropertyAccessException.
         */
        lateinit var instance: BaseApplication
            private set
    }

    /**
     * ProcessLifecycleOwner reports the whole app, not one screen, so onStart runs when the app
     * comes to the foreground and onStop when it leaves.
     */
    private val defaultLifecycleObserver = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
            // GlobalScope is tied to no lifecycle, so a load keeps running after onStop, and each
            // return to the foreground launches another load.
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    IncentUtils.loadInstalledApps()
                }
            }
        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)
            // Emptied on every move to the background, so the next foreground session starts with
            // an empty cache.
            LocaleManager.cache.clear()
        }
    }

    override fun onCreate() {
        // App start performance tracking
        AppStartMetrics.onApplicationCreate(this)

        super.onCreate()
        // Assigned right after super.onCreate and before the channel block below, which reads
        // resources through instance.
        instance = this
        ProcessLifecycleOwner.get().lifecycle.addObserver(defaultLifecycleObserver)

        //koin initialization
        startKoin {
            androidContext(this@BaseApplication)
            modules(appModule)
        }


        // Channels exist only from API 26 (O), so older devices skip this block. Offers uses
        // IMPORTANCE_HIGH and the other two use IMPORTANCE_DEFAULT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val defaultNotificationChannelId =
                instance.getString(R.string.default_notification_channel_id)
            val defaultNotificationChannelDesc =
                instance.getString(R.string.default_channel_description)
            NotificationChannelHelper.createChannel(
                importantValue = NotificationManager.IMPORTANCE_DEFAULT,
                channelName = defaultNotificationChannelId,
                channelDescription = defaultNotificationChannelDesc,
            )

            val offersNotificationChannelId =
                instance.getString(R.string.offers_notification_channel_id)
            val offersNotificationChannelDesc =
                instance.getString(R.string.offers_channel_description)
            NotificationChannelHelper.createChannel(
                importantValue = NotificationManager.IMPORTANCE_HIGH,
                channelName = offersNotificationChannelId,
                channelDescription = offersNotificationChannelDesc,
            )

            val promotionNotificationChannelId = instance.run {
                getString(R.string.promotions_notification_channel_id)
            }
            val promotionNotificationChannelDesc = instance.run {
                getString(R.string.promotions_channel_description)
            }

            NotificationChannelHelper.createChannel(
                importantValue = NotificationManager.IMPORTANCE_DEFAULT,
                channelName = promotionNotificationChannelId,
                channelDescription = promotionNotificationChannelDesc,
            )
        }


        // Stores a generated device UUID when none is saved yet
        val prefs = get<SecurePreferences>()
        // This check runs on every launch, but a new UUID is generated only when the stored value
        // is empty.
        if (prefs.getDeviceUuid().isEmpty()) {
            val deviceUuid = UUID.randomUUID().toString()
            synchronized(prefs.lock) {
                // apply() updates the in-memory value at once and writes to disk in the
                // background.
                prefs.prefs.edit().putString("DEVICE_UUID", deviceUuid).apply()
            }
        }

        // Limits the shared Lottie composition cache to two entries
        LottieCompositionFactory.setMaxCacheSize(2)

        // Runs last so the measured start time covers all the setup above.
        AppStartMetrics.onApplicationPostCreate(this)
    }

}
