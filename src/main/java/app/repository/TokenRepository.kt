package app.repository

import app.api.TokenRefreshApi
import app.core.AppDispatchers
import app.install.RefreshTokenBody
import com.dalvovex.earn.money.model.ErrorCodeResponse
import com.dalvovex.earn.money.model.NetworkResponse
import json.model.JsonBuilder

class TokenRepository(
    private val tokenService: TokenRefreshApi
) {
    suspend fun getUpdatedToken(
        request: RefreshTokenBody
    ): NetworkResponse<JwtToken>? {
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
                    // still reaches b.
                    val errorCodeResponse =
                        runCatching {
                            JsonBuilder().build()
                                .fromJson(ErrorCodeResponse::class.java, errorResponse)
                        }
                            .getOrElse { error ->
                                error.printStackTrace()

                                ErrorCodeResponse()
                            }

                    AppDispatchers.b(errorCodeResponse)
                }
            }
            .body()
    }
}
