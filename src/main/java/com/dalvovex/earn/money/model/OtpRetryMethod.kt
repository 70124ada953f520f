/*
 * Retry channels whose toString returns the wire string, not the constant name.
 */
package com.dalvovex.earn.money.model

enum class OtpRetryMethod(private val value: String) {
    CALL("voice"), SMS("text"), OTP("");

    override fun toString(): String {
        return this.value
    }
}
