/*
 * Gives back parsed ReferralDeepLinkData, or a failure whose exception may be null.
 */
package com.dalvovex.earn.money.callback

import com.dalvovex.earn.money.model.ReferralDeepLinkData

interface DynamicLinkResultCallback {
    fun onSuccess(data : ReferralDeepLinkData)
    fun onFailed(exception: Exception? = null)
}
