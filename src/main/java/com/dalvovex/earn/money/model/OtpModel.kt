/*
 * Gson model of an OTP send result: a sent flag and a resend time.
 */
package com.dalvovex.earn.money.model

import com.google.gson.annotations.SerializedName

data class OtpModel(
    @SerializedName("did_send")
    val didSent: Boolean,
    @SerializedName("resend_sms_at")
    val resendSmsAt: Long,
)
