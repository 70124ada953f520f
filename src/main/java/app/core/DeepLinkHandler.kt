package app.core

import android.net.Uri
import com.dalvovex.earn.money.callback.DynamicLinkResultCallback
import com.dalvovex.earn.money.model.ReferralDeepLinkData
import va.b_2

class DeepLinkHandler(private val callback: DynamicLinkResultCallback) : (b_2?) -> Unit {

    override fun invoke(pendingData: b_2?) {
        val deepLink: Uri? = pendingData?.a?.s?.let { Uri.parse(it) }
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
            PrefsLocator.prefs.value.setReferralShown()
            callback.onSuccess(
                ReferralDeepLinkData(
                    userId = userId,
                    userName = referredByName,
                    codeUsed = referredByCode
                )
            )
        }
    }
}
