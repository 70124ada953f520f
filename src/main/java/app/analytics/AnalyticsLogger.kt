package app.analytics

import android.os.Bundle
import app.core.SecurePreferences
import com.google.firebase.analytics.FirebaseAnalytics
import fraud.FraudType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object AnalyticsLogger : KoinComponent {
    val analytics: FirebaseAnalytics = da.a_2.a()
    val userSession: SecurePreferences by inject()

    fun getSession(): SecurePreferences = userSession
    /**
     * Read again for every event, so each one carries the current session's user id.
     */
    fun getUserId(): String = getSession().getUserId()

    fun logCaptchaInitFailed(error: String?) {
        analytics.a(Bundle().apply {
            putString("user_id", getUserId())
            // Version is a literal repeated in all three events; change every copy together.
            putString("app_version", "v55(1.67-prod-release)")
            putString("error_text", error)
        }, "re_captcha_init_failed")
    }

    fun logCaptchaExecuteFailed(error: String?) {
        analytics.a(Bundle().apply {
            putString("user_id", getUserId())
            putString("app_version", "v55(1.67-prod-release)")
            putString("error_text", error)
        }, "re_captcha_execute_failed")
    }

    fun logFraudDetected(fraudType: FraudType, deviceId: String?) {
        analytics.a(Bundle().apply {
            putString("user_id", getUserId())
            putString("app_version", "v55(1.67-prod-release)")
            putString("fraud_type", fraudType.value)
            // A null deviceId leaves fraud_value out of the bundle entirely.
            deviceId?.let {
                putString("fraud_value", it)
            }
        }, "fraud_detection")
    }
}
