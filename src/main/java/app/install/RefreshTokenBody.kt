/*
 * Gson payload carrying a refresh token under the JSON key refresh_token.
 */
package app.install

import com.google.gson.annotations.SerializedName

public data class RefreshTokenBody(

    @SerializedName("refresh_token")
    public val refreshToken: String,
)
