/*
 * Listener with one method, called when the redirecting dialog closes.
 */
package com.dalvovex.earn.money.callback

interface RedirectingDialogCallback {
    fun onDismissed()
}
