/*
 * Reports the outcome of a permission request: allowed or cancelled.
 */
package com.dalvovex.earn.money.callback

interface AppPermissionsCallback {
    fun onAllowed()
    fun onCancel()
}
