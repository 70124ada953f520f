/*
 * Stamps outgoing OkHttp requests with a fixed set of app, locale, device, profile and country
 * headers, then adds an Auth-Token chosen by AuthMode. TokenAuthenticator calls buildRequest with
 * AuthMode.Token to rebuild a retried request around a freshly refreshed token.
 */
package network.auth

import app.core.IncentUtils
import app.core.LanguageManager
import app.core.OfferFilterState
import app.core.SecurePreferences
import com.dalvovex.earn.money.app.BaseApplication
import com.dalvovex.earn.money.two.R
import okhttp3.Request
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

object ApiHeaders : KoinComponent {

    /**
     * A getter, so SecurePreferences is resolved from Koin on every access rather than held in a
     * field.
     */
    private val preferences: SecurePreferences get() = get()

    fun buildRequest(builder: Request.Builder, headerType: AuthMode): Request {
        // The expected directory comes from a formatted string resource, compared below with the
        // real files directory path.
        val key = BaseApplication.instance.getString(R.string.app_directory, "com.example.earn.two")
        // The files directory differs from the expected app directory when the app runs as a clone
        if (BaseApplication.instance.filesDir.path != key) {
            builder.header("X-Environment", "clone")
        }
        builder.header("appn", "55")
        builder.header("X-language", LanguageManager.findSelectedLanguage().name)
        builder.header("X-Device-Id", preferences.getDeviceUuid())
        builder.header("X-Device-Model", IncentUtils.deviceModel())
        builder.header("x-pn", OfferFilterState.pnValue)
        builder.header("x-app-id", "example_app")
        builder.header("x-platform", "android")

        val profileId = preferences.getProfileIdGeneratedPelrotor()
        // When the generated profile id is empty, the no-auth profile id is sent instead.
        builder.header("x-profile", profileId.ifEmpty { preferences.getNoAuthProfileId() })
        builder.header("x-country", preferences.getCountryCode())
        // Guest and User take identical paths: the stored token is attached only when non-empty;
        // Token always sends its own value.
        return when (headerType) {
            AuthMode.Guest -> {
                if (getAuthToken().isNotEmpty()) builder.header("Auth-Token", getAuthToken())
                builder.build()
            }
            AuthMode.User -> {
                if (getAuthToken().isNotEmpty()) builder.header("Auth-Token", getAuthToken())
                builder.build()
            }
            is AuthMode.Token -> builder.header("Auth-Token", headerType.value).build()
        }
    }

    /**
     * Reads under the same lock as other preference access; a null read becomes an empty string,
     * which the isNotEmpty checks above rely on.
     */
    fun getAuthToken(): String =
        synchronized(preferences.lock) {
            preferences.prefs.getString("AUTH_TOKEN", String()) ?: String()
        }
}
