/*
 * Runs the boot checks in order. It sets the Clarity user id, which is null when logged out. It
 * runs fraud detection on the IO dispatcher and posts the FraudType to initializeResult. Then it
 * maps the "EXTRA_BUNDLE" notification extras into a NotificationPayload. notificationPayload is
 * assigned only after fraud detection returns, so reading it earlier throws the lateinit
 * uninitialized-property exception.
 */
package app.boot

import android.content.Intent
import androidx.lifecycle.viewModelScope
import com.dalvovex.earn.money.model.NotificationPayload
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal fun BootViewModel.initialize(intent: Intent) {
    viewModelScope.launch {
        var userId: String? = null
        val isLoggedIn = myPreferences.isLoggedIn()
        if (isLoggedIn) {
            userId = myPreferences.getUserId()
        }
        clarityHelper.setUserId(userId)
        val fraudResult = withContext(Dispatchers.IO) {
            fraudDetector.detectFraud()
        }
        // viewModelScope runs on the main dispatcher, so setting value directly is allowed once
        // withContext returns.
        initializeResult.value = fraudResult

        // The async is awaited straight away in the same coroutine, so the payload mapping runs
        // after the fraud result is posted.
        val notificationReceivedData = async {

            /* determine payload*/
            val getPayloadData = intent.getBundleExtra("EXTRA_BUNDLE")

            // A missing bundle or entity_type gives null, which falls to the else branch and
            // yields Invalid.
            val entityType = getPayloadData?.getString("entity_type")

            when (entityType) {
                "offer" -> {
                    // entity_id must parse as an Int: "42" gives OfferType(42), while "abc" gives
                    // Invalid.
                    val offerUrl = getPayloadData?.getString("entity_id")?.toIntOrNull()

                    if (offerUrl != null) {
                        NotificationPayload.OfferType(offerUrl)
                    } else {
                        NotificationPayload.Invalid
                    }
                }

                "url" -> {
                    // Any non-null entity_id string is accepted as the URL, without checking its
                    // format.
                    val redirectUrl = getPayloadData?.getString("entity_id")

                    if (redirectUrl != null) {
                        NotificationPayload.Url(redirectUrl)
                    } else {
                        NotificationPayload.Invalid
                    }
                }

                "url_with_token" -> {
                    val redirectUrl = getPayloadData?.getString("entity_id")

                    if (redirectUrl != null) {
                        NotificationPayload.UrlWithToken(redirectUrl)
                    } else {
                        NotificationPayload.Invalid
                    }
                }

                "referral" -> {
                    // referral, wallet, daily_reward and spin_wheel ignore entity_id entirely.
                    NotificationPayload.Referral
                }

                "wallet" -> {
                    NotificationPayload.Wallet
                }

                "daily_reward" -> {
                    NotificationPayload.DailyReward
                }

                "spin_wheel" -> {
                    NotificationPayload.SpinWheel
                }

                else -> {
                    NotificationPayload.Invalid
                }
            }
        }
        notificationPayload = notificationReceivedData.await()
    }
}
