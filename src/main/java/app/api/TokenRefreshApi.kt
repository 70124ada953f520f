/*
 * Posts a refresh token body and returns a plain Call instead of suspending, so callers can
 * execute it synchronously.
 */
package app.api

import app.install.RefreshTokenBody
import com.dalvovex.earn.money.model.TokenModel
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface TokenRefreshApi {
    @POST("v1/user/token/refresh")
    fun refreshToken(@Body refreshTokenDto: RefreshTokenBody): Call<TokenModel>
}
