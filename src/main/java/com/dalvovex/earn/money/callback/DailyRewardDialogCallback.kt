/*
 * Listener with one method, called when the daily reward dialog closes.
 */
package com.dalvovex.earn.money.callback

interface DailyRewardDialogCallback {
    fun onDismissed()
}
