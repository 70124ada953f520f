// Stand-in for the OtpView widget library (com.mukesh, "android-otpview-pinview"), which is not served from
// Maven Central: the completion callback interface.
package com.mukesh

interface OnOtpCompletionListener {
    fun onOtpCompleted(otp: String?)
}
