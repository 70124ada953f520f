/*
 * Receives the OTP string once it has been extracted.
 */
package com.dalvovex.earn.money.callback

interface OtpRetrieverCallback {
    fun onOtpReceived(otp: String)
}
