/*
 * Registers a notification channel with the system on Android O and later, and does nothing on
 * older versions. The given name serves as both the channel ID and the name the user sees.
 */
package app.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import com.dalvovex.earn.money.app.BaseApplication

object NotificationChannelHelper {

    /**
     * Needs BaseApplication.instance to be set up before it runs. Because the channel ID is the
     * name, two calls with the same name target the same channel.
     */
    fun createChannel(importantValue: Int, channelName: String, channelDescription: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val uiChannelName = channelName
            val uiChannelDescription = channelDescription
            val channelId = channelName
            val importance = importantValue
            val channel = NotificationChannel(channelId, uiChannelName, importance)
            channel.description = uiChannelDescription
            val notificationManager = BaseApplication.instance
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }
}
