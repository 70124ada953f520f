/*
 * Listener with one method, called when the retry control is clicked.
 */
package com.dalvovex.earn.money.callback

interface RetryCallback {
    fun onRetryClicked()
}
