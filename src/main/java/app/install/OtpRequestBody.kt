/*
 * Gson payload requesting an OTP, flagging whether it is a retry and how.
 */
package app.install

import com.google.gson.annotations.SerializedName

public data class OtpRequestBody(

    @SerializedName("phone_number")
    public val phoneNumber: String,

    @SerializedName("is_retry")
    public val isRetry: Boolean,

    @SerializedName("retry_method")
    public val retryMethod: String,
)
