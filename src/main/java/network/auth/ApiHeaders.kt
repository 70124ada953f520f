package network.auth

import app.core.IncentUtils
import app.core.LanguageManager
import app.core.OfferFilterState
import app.core.SecurePreferences
import com.dalvovex.earn.money.app.BaseApplication
import com.dalvovex.earn.money.two.R
import okhttp3.Request
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object ApiHeaders : KoinComponent {

    private val preferences: SecurePreferences by inject()

    fun buildRequest(builder: Request.Builder, headerType: AuthMode): Request {
        // The second argument fills a format placeholder in app_directory. The result is compared
        // with filesDir.path below.
        val key = BaseApplication.ApplicationProvider.getApplication().getString(R.string.app_directory, "com.example.earn.two")
        // The files directory differs from the expected app directory when the app runs as a clone
        if (BaseApplication.ApplicationProvider.getApplication().filesDir.path != key) {
            builder.c("X-Environment", "clone")
        }
        builder.c("appn", "55")
        builder.c("X-language", LanguageManager.findSelectedLanguage().name)
        builder.c("X-Device-Id", preferences.deviceUuid)
        builder.c("X-Device-Model", IncentUtils.deviceModel())
        builder.c("x-pn", OfferFilterState.pnValue)
        builder.c("x-app-id", "example_app")
        builder.c("x-platform", "android")

        val profileId = preferences.getProfileIdGeneratedPelrotor
        // Falls back to the no-auth profile id while the generated profile id is an empty string.
        builder.c("x-profile", profileId.ifEmpty { preferences.getNoAuthProfileId })
        builder.c("x-country", preferences.getCountryCode);
        // Token mode never reads the stored token. Guest and User attach it only when it is
        // non-empty.
        return when (headerType) {
            AuthMode.Guest -> {
                if (getAuthToken().isNotEmpty()) builder.c("Auth-Token", getAuthToken())
                builder.build()
            }
            AuthMode.User -> {
                if (getAuthToken().isNotEmpty()) builder.c("Auth-Token", getAuthToken())
                builder.build()
            }
            is AuthMode.Token -> builder.c("Auth-Token", headerType.value).build()
        }
    }

    /**
     * Reads under preferences.lock. Returns an empty string when AUTH_TOKEN is absent or null, and
     * callers treat that as no token.
     */
    fun getAuthToken(): String =
        synchronized(preferences.lock) {
            preferences.sharedPreferences.getString("AUTH_TOKEN", String()) ?: String()
        }
}
