package com.dalvovex.earn.money.firebase.notification

import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.dalvovex.earn.money.app.BaseApplication
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.ui.splash.SplashActivity
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.notification.notifyCoroutine

/**
 * Turns each received message that has a notification payload into a local notification that opens
 * SplashActivity.
 */
class AppNotificationService : FirebaseMessagingService() {
    private val TAG = "AppNotificationService"
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "remoteMessage: $remoteMessage")

        val intent = Intent(applicationContext, SplashActivity::class.java)

        val notification = remoteMessage.notification

        // Data-only messages carry no notification part and are dropped here.
        if (notification == null) {
            Log.d(TAG, "Notification is null")
            return
        }

        // Get data payload from the message
        val data = remoteMessage.data
        // With no "key", the current milliseconds become the key. For example, "42" gives id 42,
        // but a 13-digit millisecond string exceeds Int range, so the parse below fails and the
        // fallback runs.
        val key = data["key"] ?: System.currentTimeMillis().toString()
        val entityType = data["entity_type"] ?: ""
        val entityId = data["entity_id"] ?: ""
        intent.putExtra("entity_type", entityType)
        intent.putExtra("entity_id", entityId)

        val title = notification.title.orEmpty()
        val body = notification.body.orEmpty()
        val icon = notification.imageUrl?.toString().orEmpty()
        val channelId = notification.channelId
        // Falls back to the current time when the key is empty or not a number
        val notificationId = runCatching {
            // Long.toInt keeps only the low 32 bits, so the id may be negative. An equal id
            // replaces the earlier notification.
            if (key.isEmpty()) System.currentTimeMillis().toInt() else key.toInt()
        }.getOrElse { System.currentTimeMillis().toInt() }


        val context = BaseApplication.instance
        val taskStackBuilder = TaskStackBuilder.create(context)

        // Adds the parent activities of the target first, then the intent itself
        taskStackBuilder.addNextIntentWithParentStack(intent)

        // Set pending intent flags
        val pendingIntentFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            // API 31 (S) requires a mutability flag. The request code follows the notification id,
            // so FLAG_UPDATE_CURRENT only refreshes extras for a notification with the same id.
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        else
            PendingIntent.FLAG_UPDATE_CURRENT

        // Get the PendingIntent
        val pendingIntent = taskStackBuilder.getPendingIntent(
            notificationId,
            pendingIntentFlags
        )


        // Build the notification
        var channel = channelId
        // Must name a channel created in BaseApplication, or the notification is not shown on API
        // 26 and later.
        if (channel == null || channel.isEmpty()) {
            channel = BaseApplication.instance.run {
                getString(R.string.default_notification_channel_id)
            }
        }


        val notificationBuilder = NotificationCompat.Builder(BaseApplication.instance, channel)

        notificationBuilder
            .setSmallIcon(R.drawable.cr_notification_icon)
            .setLargeIcon(
                BaseApplication.instance.run {
                    ContextCompat.getDrawable(this, R.mipmap.ic_launcher_round)?.toBitmap()
                }
            )
            .setColor(
                ContextCompat.getColor(
                    BaseApplication.instance,
                    R.color.colorNotification
                )
            )
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle())
            .setPriority(1)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)

        if (icon.isNotEmpty()) {
            // Posts only after the image fetch ends. A failed fetch keeps the launcher icon set
            // above.
            GlobalScope.launch {
                notifyCoroutine(notificationBuilder, icon, notificationId)
            }
        }  else {

            val applicationContext = BaseApplication.instance
            NotificationManagerCompat.from(applicationContext).notify(
                null, notificationId, notificationBuilder.build()
            )
        }
    }

    /**
     * The token is only logged here.
     */
    override fun onNewToken(token: String) {

        Log.d(TAG, "onNewToken received")
    }
}
