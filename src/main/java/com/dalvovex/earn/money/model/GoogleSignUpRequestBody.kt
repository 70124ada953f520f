/*
 * Sign-up body where idToken is serialized under the key code and is the only field with a
 * default, so the other five must be passed.
 */
package com.dalvovex.earn.money.model

import com.google.gson.annotations.SerializedName

data class GoogleSignUpRequestBody(
    @SerializedName("code")
    val idToken: String = "",
    @SerializedName("full_name")
    val fullName: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("utm_source")
    val utmSource: String,
    @SerializedName("referral_code")
    val referralCode: String,
    @SerializedName("gaid")
    val gaId: String,
)
