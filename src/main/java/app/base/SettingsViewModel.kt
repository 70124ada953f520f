/*
 * View model that exposes preference values as LiveData seeded at construction and keeps them
 * current through a PreferenceListener registered in init and unregistered in onCleared. settings,
 * getSettings, appPreferences and prefs all return the same lazily resolved store. Each
 * construction also subscribes the device to the messaging topic named after the selected
 * language.
 */
package app.base

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.LanguageManager
import app.core.SecurePreferences
import com.google.firebase.messaging.FirebaseMessaging
import com.dalvovex.earn.money.model.Languages
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

open class SettingsViewModel : ViewModel(), KoinComponent {

    val preferencesLazy: Lazy<SecurePreferences> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            get<SecurePreferences>()
        }

    val settings: SecurePreferences
        /**
         * The rename avoids a JVM signature clash between this property's getter and the
         * getSettings function below.
         */
        @JvmName("settingsProperty") get() = preferencesLazy.value

    fun getSettings(): SecurePreferences = settings

    val appPreferences: SecurePreferences
        get() = settings

    fun prefs(): SecurePreferences = settings

    /**
     * Declared before init because initializers run in textual order; if the init block came
     * first, it would register a null listener.
     */
    val preferenceListener = PreferenceListener(this)

    /**
     * True whenever a non-empty user name is stored.
     */
    val hasToken = MutableLiveData<Boolean>(settings.userName.isNotEmpty())

    val isVerified = MutableLiveData<Boolean>(settings.isLoggedIn)
    val loading = MutableLiveData<Boolean>()
    val isDarkMode = MutableLiveData<Boolean>(settings.isAccountOnHold)
    val ratio = MutableLiveData<Double>(settings.walletBalanceInSikka.toDouble())
    val sessionExpired = MutableLiveData<Boolean>(
        synchronized(settings.lock) {
            // Read straight from the underlying SharedPreferences under the store's lock,
            // defaulting to false when the key is absent.
            settings.sharedPreferences.getBoolean("IS_SESSION_EXPIRED", false)
        }
    )

    init {
        settings.registerListener(preferenceListener)
        subscribeToLanguage()
    }

    public override fun onCleared() {
        settings.unregisterListener(preferenceListener)
    }

    companion object {
        fun subscribeToLanguage() {
            val language: Languages = LanguageManager.findSelectedLanguage()
            // Uses the enum constant's name as the topic, so each language maps to its own topic.
            FirebaseMessaging.getInstance().subscribeToTopic(language.name)
        }
    }
}
