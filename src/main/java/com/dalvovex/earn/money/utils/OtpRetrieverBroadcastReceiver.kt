/*
 * Receives the SMS Retriever broadcast and pulls the first run of six digits out of a delivered
 * message, passing it to otpCallback. Any other status, or a null one, is only logged. No callback
 * is made when the message is empty or holds no six-digit run.
 */
package com.dalvovex.earn.money.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.dalvovex.earn.money.callback.OtpRetrieverCallback
import java.util.regex.Matcher
import java.util.regex.Pattern

class OtpRetrieverBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Broadcasts with any other action, or a null intent, are ignored.
        if (SmsRetriever.SMS_RETRIEVED_ACTION == intent?.action) {
            val extras = intent?.extras
            val status = extras?.get(SmsRetriever.EXTRA_STATUS) as? Status
            when(status?.statusCode) {
                CommonStatusCodes.SUCCESS -> {
                    Log.d(logTag, "onReceive: CommonStatusCodes.SUCCESS")
                    var otp: String? = null
                    val message = extras?.get(SmsRetriever.EXTRA_SMS_MESSAGE) as? String
                    if (!message.isNullOrEmpty()) {
                        // The first alternative of the group is empty, so the match is simply the
                        // first six consecutive digits anywhere in the text. For example, "Code
                        // 1234567" gives "123456".
                        val pattern: Pattern = Pattern.compile("(|^)\\d{6}")
                        val matcher: Matcher = pattern.matcher(message)
                        if (matcher.find()) {
                            otp = matcher.group(0)
                        }
                    }
                    otp?.let {
                        // A null callback drops the code silently; the callback is never called
                        // with null.
                        otpCallback?.onOtpReceived(it)
                    }
                }
                else -> {
                    Log.d(logTag, "onReceive: Error $status")
                }
            }
        }
    }
    private val logTag: String = "OtpRetrieverBroadcastRe"
     var otpCallback: OtpRetrieverCallback? = null

    /**
     * Passing null stops further codes from being delivered.
     */
    fun setOTPListener(listener: OtpRetrieverCallback?) {
        otpCallback = listener
    }

}
