package com.dalvovex.earn.money.model

import lc.b_2

/**
 * Neither field has a default, so every instance must supply didSent and resendSmsAt.
 */
data class OtpModel(
    @b_2("did_send")
    val didSent: Boolean,
    @b_2("resend_sms_at")
    val resendSmsAt: Long,
)
