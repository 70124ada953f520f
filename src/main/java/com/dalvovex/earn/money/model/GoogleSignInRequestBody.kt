/*
 * Request body that sends idToken under the JSON key code.
 */
package com.dalvovex.earn.money.model

import com.google.gson.annotations.SerializedName

data class GoogleSignInRequestBody(
    @SerializedName("code")
    val idToken: String = "",
)
