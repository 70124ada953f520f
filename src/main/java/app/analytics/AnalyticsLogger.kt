/*
 * Sends analytics events to Firebase Analytics through one shared object. Both argument orders of
 * logEvent, log and the aliases all reach this same object and the same Firebase call. The three
 * event helpers each put the stored user id, read from the injected SecurePreferences, and an app
 * version into a Bundle before logging it.
 */
package app.analytics

import android.os.Bundle
import app.core.SecurePreferences
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import fraud.FraudType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object AnalyticsLogger : KoinComponent {
    /** Created on first use, after Firebase is set up. */
    val firebaseAnalytics: FirebaseAnalytics by lazy { Firebase.analytics }
    /**
     * Resolved through Koin on first access, so a SecurePreferences definition must be registered
     * before any helper runs.
     */
    val userSession: SecurePreferences by inject()

    // The names callers reach this logger and its parts by.
    @JvmField
    val instance: AnalyticsLogger = this
    val DEFAULT: AnalyticsLogger
        get() = this
    val tracker: AnalyticsLogger
        get() = this
    val analytics: AnalyticsLogger
        get() = this
    val session: SecurePreferences
        /**
         * JvmName keeps this getter from clashing with getSession(), which would otherwise compile
         * to the same JVM method name.
         */
        @JvmName("sessionProperty") get() = userSession
    val eventLogger: AnalyticsLogger
        get() = this

    fun userPreferences(): SecurePreferences = userSession

    fun userId(): String = getUserId()

    fun logEvent(bundle: Bundle, name: String) = firebaseAnalytics.logEvent(name, bundle)

    /**
     * Same call as the overload above; only the parameter order differs.
     */
    fun logEvent(name: String, bundle: Bundle) = firebaseAnalytics.logEvent(name, bundle)

    fun log(bundle: Bundle, name: String) = logEvent(bundle, name)

    fun getSession(): SecurePreferences = userSession
    fun getUserId(): String = getSession().getUserId()

    fun logCaptchaInitFailed(error: String?) {
        logEvent(Bundle().apply {
            putString("user_id", getUserId())
            putString("app_version", "v55(1.67-prod-release)")
            putString("error_text", error)
        }, "re_captcha_init_failed")
    }

    fun logCaptchaExecuteFailed(error: String?) {
        logEvent(Bundle().apply {
            putString("user_id", getUserId())
            putString("app_version", "v55(1.67-prod-release)")
            putString("error_text", error)
        }, "re_captcha_execute_failed")
    }

    fun logFraudDetected(fraudType: FraudType, deviceId: String?) {
        logEvent(Bundle().apply {
            putString("user_id", getUserId())
            putString("app_version", "v55(1.67-prod-release)")
            putString("fraud_type", fraudType.value)
            // When deviceId is null, fraud_value is left out of the bundle entirely, unlike
            // error_text above, which is stored even when null.
            deviceId?.let {
                putString("fraud_value", it)
            }
        }, "fraud_detection")
    }
}
