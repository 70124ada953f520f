/*
 * Gson login payload pairing a phone number and numeric OTP with the advertising id.
 */
package app.install

import com.google.gson.annotations.SerializedName

public data class LoginRequestBody(

    @SerializedName("phone_number")
    public val phoneNumber: String,

    @SerializedName("otp")
    public val otp: Int,

    @SerializedName("gaid")
    public val gaId: String,
)
