/*
 * Posts a notification after trying to attach a big-picture image loaded from a URL. The image is
 * fetched through Coil's application image loader on the IO dispatcher. When a bitmap comes back,
 * it is set as the large icon and as a BigPictureStyle. Posting happens in the finally block on
 * the Main dispatcher, so a missing image or a load error still leaves a plain notification.
 */
package app.notification

import android.graphics.Bitmap
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.graphics.drawable.toBitmap
import com.dalvovex.earn.money.app.BaseApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import coil.imageLoader
import coil.request.ImageRequest

public suspend fun notifyCoroutine(
    builder: NotificationCompat.Builder,
    bigPicImageUrl: String,
    id: Int,
) {
    try {
        val bitmap = withContext(Dispatchers.IO) {
            loadBigImage(bigPicImageUrl)
        }
        if (bitmap != null) {
            builder.setLargeIcon(bitmap)
            val style = NotificationCompat.BigPictureStyle()
            style.bigPicture(bitmap)
            style.bigLargeIcon(bitmap)
            builder.setStyle(style)
        }
    } catch (_: Throwable) {
        // No-Op
    } finally {
        // Show Notification
        withContext(Dispatchers.Main) {
            // The tag is null, so the id alone identifies the notification, and posting again with
            // the same id replaces it.
            NotificationManagerCompat.from(BaseApplication.instance)
                .notify(null, id, builder.build())
        }

    }
}


private suspend fun loadBigImage(url: String): Bitmap? {
    val application = BaseApplication.instance
    val request = ImageRequest.Builder(application).data(url).build()
    // The request's context is the application, so this uses the app-wide image loader.
    val imageLoader = request.context.imageLoader
    val result = imageLoader.execute(request)
    // Returns null when the result has no drawable. Otherwise the drawable is converted with
    // toBitmap.
    return result.drawable?.toBitmap()
}
