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
     * A refused refresh (403) means the account is blocked: the suspension flag is raised, and
     * AccountSuspensionHandler clears the session when it changes.
     */
    private fun onAccessBlocked(errorCodeResponse: ErrorCodeResponse) {
        val preferences = get<SecurePreferences>()
        synchronized(preferences.lock) {
            preferences.prefs.edit().putBoolean("IS_ACCOUNT_SUSPENDED", true).apply()
        }
    }
}
