/*
 * Hands FCM messages straight to AppNotificationService and reads the posted notification back
 * from the shadow NotificationManager. The messages carry the gcm.n keys the messaging library
 * uses for title, body and image. They also carry the app's own data fields: key, whose value
 * becomes the notification id, and entity_type and entity_id, which travel on the tap intent to
 * SplashActivity. The first test supplies an image file and has to wait for the notification. The
 * second has no image and expects the notification to be posted by the time the call returns.
 */
package com.dalvovex.earn.money.firebase.notification

import android.app.Notification
import android.app.NotificationManager
import android.graphics.Bitmap
import android.net.Uri
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.ui.splash.SplashActivity
import com.google.firebase.messaging.RemoteMessage
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppTestRule

@RunWith(RobolectricTestRunner::class)
class AppNotificationServiceTest {

    @get:Rule
    val app = AppTestRule()

    @Test
    fun aPushBecomesANotificationThatOpensSplashWithItsEntity() {
        val context = RuntimeEnvironment.getApplication()
        val image = File(context.cacheDir, "offer.png")
        // Writes a real 64 by 64 PNG into the cache dir, so the service has an image to load from
        // the file URI.
        image.outputStream().use { Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The host's part: Firebase hands the service the message as its servers deliver it.
        val message = RemoteMessage.Builder("sender@fcm.googleapis.com")
            .addData("gcm.n.e", "1")
            .addData("gcm.n.title", "Bonus ready")
            .addData("gcm.n.body", "Your offer reward is waiting")
            .addData("gcm.n.image", Uri.fromFile(image).toString())
            .addData("key", "42")
            .addData("entity_type", "offer")
            .addData("entity_id", "17")
            .build()

        // setupService creates the service through its lifecycle before the message is handed in.
        Robolectric.setupService(AppNotificationService::class.java).onMessageReceived(message)

        val manager = shadowOf(context.getSystemService(NotificationManager::class.java))
        // With an image to load, the notification may be posted later, so the test polls for id
        // 42, the value sent under key.
        AppTestRule.awaitUntil { manager.getNotification(null, 42) != null }
        val notification = manager.getNotification(null, 42)
        // The notification goes out on the default channel named in resources.
        assertEquals(context.getString(R.string.default_notification_channel_id), notification.channelId)
        assertEquals("Bonus ready", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Your offer reward is waiting", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        // Both the large icon and the big picture bitmap are expected when an image is supplied.
        assertNotNull(notification.getLargeIcon())
        assertNotNull(notification.extras.getParcelable<Bitmap>(Notification.EXTRA_PICTURE))

        // The last intent saved in the shadow PendingIntent is the one a tap would launch.
        val tap = shadowOf(notification.contentIntent).savedIntents.last()
        assertEquals(SplashActivity::class.java.name, tap.component?.className)
        assertEquals("offer", tap.getStringExtra("entity_type"))
        assertEquals("17", tap.getStringExtra("entity_id"))
    }

    @Test
    fun aPushWithoutImageIsPostedAtOnceWithTheLauncherIcon() {
        val context = RuntimeEnvironment.getApplication()
        val message = RemoteMessage.Builder("sender@fcm.googleapis.com")
            .addData("gcm.n.e", "1")
            .addData("gcm.n.title", "Daily bonus")
            .addData("gcm.n.body", "Check in today")
            .addData("key", "7")
            .build()

        Robolectric.setupService(AppNotificationService::class.java).onMessageReceived(message)

        // No image to fetch: the notification is up when the service returns.
        val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).getNotification(null, 7)
        assertNotNull(notification)
        assertEquals("Daily bonus", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        // A large icon is set even though no image was sent.
        assertNotNull(notification.getLargeIcon())
    }
}
