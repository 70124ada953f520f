package app.repository

import app.api.TokenRefreshApi
import app.core.SecurePreferences
import app.install.RefreshTokenBody
import com.dalvovex.earn.money.model.ErrorCodeResponse
import com.dalvovex.earn.money.model.TokenModel
import com.google.gson.Gson
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class TokenRepository(
    private val tokenService: TokenRefreshApi
) : KoinComponent {
    fun getUpdatedToken(
        request: RefreshTokenBody
    ): TokenModel? {
        // execute() blocks the calling thread. The result is the body, which is null for any
        // unsuccessful response.
        return tokenService.refreshToken(request).execute()
            .also { result ->
                if (!result.isSuccessful && result.raw().code == 403) {
                    // A missing error body becomes the text "null", which fails parsing below.
                    val errorResponse = result.errorBody()
                        ?.string()
                        .toString()

                    // Unparseable errors fall back to an empty ErrorCodeResponse, so every 403
                    // still reaches onAccessBlocked.
                    val errorCodeResponse =
                        runCatching {
                            Gson().fromJson(errorResponse, ErrorCodeResponse::class.java)
                        }
                            .getOrElse { error ->
                                error.printStackTrace()

                                ErrorCodeResponse()
                            }

                    onAccessBlocked(errorCodeResponse)
                }
            }
            .body()
    }

    /**
     * A refused refresh (403) raises the flag its err_code names: an ended session, an account on
     * hold, or else a suspended account, whose sheet AccountSuspensionHandler shows when it changes.
     */
    private fun onAccessBlocked(errorCodeResponse: ErrorCodeResponse) {
        val preferences = get<SecurePreferences>()
        val flag = when (errorCodeResponse.errorCode) {
            SESSION_ENDED -> "IS_SESSION_EXPIRED"
            ACCOUNT_ON_HOLD -> "IS_ACCOUNT_ON_HOLD"
            else -> "IS_ACCOUNT_SUSPENDED"
        }
        synchronized(preferences.lock) {
            // Raised once: each write of the encrypted store notifies the listeners again, and the
            // calls refused together would show one sheet each.
            if (!preferences.prefs.getBoolean(flag, false)) preferences.prefs.edit().putBoolean(flag, true).apply()
        }
    }

    companion object {
        /** The backend's err_code of a refused refresh; 4033 (account suspended) and any other code suspend. */
        const val SESSION_ENDED = 4031
        const val ACCOUNT_ON_HOLD = 4032
    }
}
