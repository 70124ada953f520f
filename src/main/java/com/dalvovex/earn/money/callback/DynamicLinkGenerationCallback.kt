/*
 * Gives back a built link string, or a failure whose exception may be null.
 */
package com.dalvovex.earn.money.callback

interface DynamicLinkGenerationCallback {
    fun onSuccess(link : String)
    fun onFailed(exception: Exception? = null)
}
