/*
 * Listener for a two-button dialog, with one method per button.
 */
package com.dalvovex.earn.money.callback

interface DialogTwoActionsCallback {
    fun onPositiveButtonClick()
    fun onNegativeButtonClick()
}
