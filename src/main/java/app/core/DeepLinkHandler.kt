/*
 * Turns a pending dynamic link into referral data for a callback. It reads the userId, userName
 * and referralCode query parameters and reports failure when the link or any parameter is missing
 * or empty.
 */
package app.core

import android.net.Uri
import com.dalvovex.earn.money.callback.DynamicLinkResultCallback
import com.dalvovex.earn.money.model.ReferralDeepLinkData
import com.google.firebase.dynamiclinks.PendingDynamicLinkData

class DeepLinkHandler(private val callback: DynamicLinkResultCallback) : (PendingDynamicLinkData?) -> Unit {

    override fun invoke(pendingData: PendingDynamicLinkData?) {
        val deepLink: Uri? = pendingData?.link
        if (deepLink == null) {
            callback.onFailed()
            return
        }

        val userId = deepLink.getQueryParameter("userId")
        val referredByName = deepLink.getQueryParameter("userName")
        val referredByCode = deepLink.getQueryParameter("referralCode")

        if (userId.isNullOrEmpty() || referredByName.isNullOrEmpty() || referredByCode.isNullOrEmpty()) {
            callback.onFailed()
        } else {
            // The referral-shown flag is set before onSuccess runs, so it is recorded only for
            // complete links.
            PrefsLocator.prefs.value.setReferralShown()
            callback.onSuccess(
                ReferralDeepLinkData(
                    userId = userId,
                    userName = referredByName,
                    referralCode = referredByCode
                )
            )
        }
    }
}
