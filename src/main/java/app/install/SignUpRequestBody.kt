/*
 * Gson sign-up payload: the user's details, the OTP, the referral and UTM values and the
 * advertising id, each serialized under its snake_case key.
 */
package app.install

import com.google.gson.annotations.SerializedName

public data class SignUpRequestBody(

    @SerializedName("full_name")
    public val fullName: String,

    @SerializedName("phone_number")
    public val phoneNumber: String,

    @SerializedName("email")
    public val email: String,

    @SerializedName("utm_source")
    public val utmSource: String,

    @SerializedName("otp")
    public val otp: Int,

    @SerializedName("referral_code")
    public val referralCode: String,

    @SerializedName("gaid")
    public val gaId: String,

    @SerializedName("account_link_method")
    public val accountLinkMethod: String = "",
)
