/*
 * Listener for a dialog with one button, called when it is clicked.
 */
package com.dalvovex.earn.money.callback

interface DialogOneActionCallback {
    fun onDialogButtonClick()
}
