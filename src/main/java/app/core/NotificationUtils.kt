package app.core

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.dalvovex.earn.money.model.NotificationModel
import com.google.firebase.messaging.FirebaseMessaging

object NotificationUtils {

    /** Opens the screen a notification points at; see AppUtils.handleNotification. */
    fun handleNotification(
        context: Context,
        fragmentManager: FragmentManager,
        notification: NotificationModel,
        isLoggedIn: Boolean,
        myPreferences: SecurePreferences
    ) = AppUtils.handleNotification(context, fragmentManager, notification, isLoggedIn, myPreferences)

    /** Passes this device's FCM token to callback once Firebase has it. */
    fun getFcmToken(callback: (String) -> Unit) {
        val onToken = FirebaseTokenCallback(callback)
        FirebaseMessaging.getInstance().token.addOnSuccessListener { token -> onToken(token) }
    }
}
