/*
 * Refreshes the session when OkHttp reports an authentication challenge: it reads the stored
 * refresh token, asks TokenRepository for new tokens, stores both, and retries the original
 * request rebuilt by ApiHeaders.
 */
package network.auth

import app.core.SecurePreferences
import app.install.RefreshTokenBody
import app.repository.TokenRepository
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TokenAuthenticator : Authenticator, KoinComponent {

    private val refreshService: TokenRepository by inject()
    private val preferences: SecurePreferences by inject()

    override fun authenticate(route: Route?, response: Response): Request? {
        // One refresh at a time across the clients: the backend rotates the refresh token, so a
        // second 401 refreshes with the token the first one stored.
        val newAuth = synchronized(TokenAuthenticator::class.java) { getUpdatedToken() }
        // Returning null tells OkHttp not to retry, so the caller receives the original failing
        // response.
        if (newAuth == null) return null
        return ApiHeaders.buildRequest(
            response.request.newBuilder(),
            headerType = AuthMode.Token(newAuth),
        )
    }

    private fun getUpdatedToken(): String? = runCatching {
        val refreshToken = synchronized(preferences.lock) {
            preferences.prefs.getString("REFRESH_TOKEN", String()) ?: String()
        }
        val model = refreshService.getUpdatedToken(RefreshTokenBody(refreshToken))
        if (model != null) {
            // Both tokens are saved before leaving the synchronized block, so a waiting thread
            // reads the rotated refresh token.
            preferences.setAuthToken(model.accessToken)
            preferences.setRefreshToken(model.refreshToken)
            return@runCatching model.accessToken
        }
        null
    }.getOrElse {
        it.printStackTrace()
        null
    }
}
