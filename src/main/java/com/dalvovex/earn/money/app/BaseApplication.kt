package com.dalvovex.earn.money.app

import android.app.Application
import android.app.NotificationManager
import android.os.Build
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.dalvovex.earn.money.two.R
import io.sentry.android.core.performance.AppStartMetrics
import k4.g_2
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

/**
 * Application entry point: publishes the static application reference, watches the process
 * lifecycle, starts Koin and creates the notification channels.
 */
class BaseApplication : Application() {

    companion object {
        /**
         * Assigned in onCreate after super.onCreate, so reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var application: Application
    }

    /**
     * Process-wide observer: onStart runs when the first activity starts and onStop when the last
     * one stops.
     */
    private val defaultLifecycleObserver = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
            GlobalScope.launch {
                withContext(Dispatchers.IO) {
                    // Runs on the IO dispatcher each time the app comes to the foreground, so the
                    // installed-app list is reloaded on every return.
                    IncentUtils.loadInstalledApps()
                }
            }
        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)
            // Dropped whenever the app goes to the background, so it is rebuilt after the next
            // return.
            LocaleManager.cache.clear()
        }
    }

    override fun onCreate() {
        // App start performance tracking
        AppStartMetrics.onApplicationCreate(this)

        super.onCreate()
        application = this
        ProcessLifecycleOwner.get().lifecycle.addObserver(defaultLifecycleObserver)

        //koin initialization
        startKoin {
            androidContext(this@BaseApplication)
            modules(AppModule)
        }


        // Notification channels exist only from API 26 (O).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val defaultNotificationChannelId =
                application.getString(R.string.default_notification_channel_id)
            val defaultNotificationChannelDesc =
                application.getString(R.string.default_channel_description)
            NotificationChannelHelper.createChannel(
                importance = NotificationManager.IMPORTANCE_DEFAULT,
                channelId = defaultNotificationChannelId,
                channelDesc = defaultNotificationChannelDesc,
            )

            val offersNotificationChannelId =
                application.getString(R.string.offers_notification_channel_id)
            val offersNotificationChannelDesc =
                application.getString(R.string.offers_channel_description)
            // The offers channel alone uses high importance.
            NotificationChannelHelper.createChannel(
                importance = NotificationManager.IMPORTANCE_HIGH,
                channelId = offersNotificationChannelId,
                channelDesc = offersNotificationChannelDesc,
            )

            val promotionNotificationChannelId = application.run {
                getString(R.string.promotions_notification_channel_id)
            }
            val promotionNotificationChannelDesc = application.run {
                getString(R.string.promotions_channel_description)
            }

            NotificationChannelHelper.createChannel(
                importance = NotificationManager.IMPORTANCE_DEFAULT,
                channelId = promotionNotificationChannelId,
                channelDesc = promotionNotificationChannelDesc,
            )
        }


        // Stores a generated device UUID when none is saved yet
        if (IncentUtils.prefs.getDeviceUuid().isEmpty()) {
            val prefs = IncentUtils.prefs
            // A random UUID string of 36 characters in 8-4-4-4-12 hex groups.
            val deviceUuid = UUID.randomUUID().toString()
            synchronized(prefs.lock) {
                // apply writes asynchronously, under the same lock object the prefs holder
                // exposes.
                prefs.preferences.edit().putString("DEVICE_UUID", deviceUuid).apply()
            }
        }

        // Limits the shared cache to two entries
        val cache = g_2.b.a
        synchronized(cache) {
            cache.c = 2
        }
        cache.h(2)

        AppStartMetrics.onApplicationPostCreate(this)
    }

}
