/*
 * Reads a Firebase Dynamic Link from the intent and, if its URL has non-empty userId, userName and
 * referralCode, posts them to referralDeepLinkResult. Any other outcome falls back to
 * validateDeepLinkFromAppLink with the same intent. These outcomes are a failed task, no link, an
 * invalid URL or a missing parameter. Unlike the app-link path, a match here does not call
 * setReferralShown. The launched coroutine ends once the listeners are registered, and the result
 * arrives later through them.
 */
package app.boot

import android.content.Intent
import android.webkit.URLUtil
import androidx.core.net.toUri
import androidx.lifecycle.viewModelScope
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.dalvovex.earn.money.callback.DynamicLinkResultCallback
import com.dalvovex.earn.money.model.ReferralDeepLinkData
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.launch

internal fun BootViewModel.validateDeepLinkFromDynamicLink(intent: Intent) {
    viewModelScope.launch {
        //region Validate Referral using Dynamic Link->start

        val dynamicLinkResultCallback = object : DynamicLinkResultCallback {
            override fun onSuccess(dataModel: ReferralDeepLinkData) {
                referralDeepLinkResult.value = dataModel
            }

            override fun onFailed(e: Exception?) {
                // The exception is ignored; the app-link check alone decides what is posted next.
                validateDeepLinkFromAppLink(intent)
            }
        }

        FirebaseDynamicLinks.getInstance()
            .getDynamicLink(intent)
            .addOnSuccessListener(TaskExecutors.MAIN_THREAD) { pendingDynamicLinkData ->
                val dynamicLink = pendingDynamicLinkData?.link?.toString()
                // pendingDynamicLinkData is null when the intent carries no dynamic link, which
                // leads to the fallback below.
                if (dynamicLink != null && URLUtil.isValidUrl(dynamicLink)) {
                    val deepLinkHelper = dynamicLink.toUri().getQueryParameter("userId")
                    // Same as the app-link path: decode once more, and keep the raw value if
                    // decoding throws.
                    val userNameHelper = dynamicLink.toUri().getQueryParameter("userName")
                        ?.let { runCatching { URLDecoder.decode(it, StandardCharsets.UTF_8.toString()) }.getOrDefault(it) }
                    val referralCodeHelper = dynamicLink.toUri().getQueryParameter("referralCode")

                    if (!deepLinkHelper.isNullOrEmpty() && !userNameHelper.isNullOrEmpty() && !referralCodeHelper.isNullOrEmpty()) {
                        //parse user details
                        dynamicLinkResultCallback.onSuccess(
                            ReferralDeepLinkData(deepLinkHelper, userNameHelper, referralCodeHelper)
                        )
                    } else {
                        dynamicLinkResultCallback.onFailed(IllegalArgumentException("Invalid referral link"))
                    }
                } else {
                    // A null link or a string that fails URLUtil.isValidUrl takes the same
                    // fallback as a task failure.
                    dynamicLinkResultCallback.onFailed(IllegalArgumentException("Invalid referral link"))
                }
            }
            .addOnFailureListener { dynamicLinkResultCallback.onFailed(it) }
        //region Validate Referral using Dynamic Link->end
    }
}
