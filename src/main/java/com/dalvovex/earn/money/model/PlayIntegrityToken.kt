/*
 * Gson wrapper holding a single token string under the key "token".
 */
package com.dalvovex.earn.money.model

import com.google.gson.annotations.SerializedName

data class PlayIntegrityToken (
    @SerializedName("token")
    val token: String,
)
