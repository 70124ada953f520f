/*
 * Works out referral details for BootViewModel and posts either a ReferralDeepLinkData or null to
 * referralDeepLinkResult. If the intent has a non-blank "DATA_URI" extra, the details come from
 * that URL's query. Otherwise they come from the install referrer string, fetched on the IO
 * dispatcher. Both paths need userId, userName and referralCode, and call setReferralShown before
 * posting a match. The dynamic link check calls this function as its fallback.
 */
package app.boot

import android.content.Intent
import androidx.core.net.toUri
import androidx.lifecycle.viewModelScope
import app.core.decodeUrl
import app.core.installReferrerDataFetch
import com.dalvovex.earn.money.model.ReferralDeepLinkData
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal fun BootViewModel.validateDeepLinkFromAppLink(intent: Intent) {
    viewModelScope.launch {
        //region Validate Referral using App Link->start

        val deepLink = intent.getStringExtra("DATA_URI")

        if (!deepLink.isNullOrBlank()) {

            // Each parameter decodes and parses the URL again; if decodeUrl returns null, all
            // three values become null and the else branch posts null.
            val deepLinkHelper = deepLink.decodeUrl()?.toUri()?.getQueryParameter("userId")
            // userName is URL-decoded once more; if that decode throws, the value read from the
            // query is kept.
            val userNameHelper = deepLink.decodeUrl()?.toUri()?.getQueryParameter("userName")
                ?.let { runCatching { java.net.URLDecoder.decode(it, StandardCharsets.UTF_8.toString()) }.getOrDefault(it) }
            val referralCodeHelper =
                deepLink.decodeUrl()?.toUri()?.getQueryParameter("referralCode")

            // Here an empty value counts as missing, while the install-referrer branch below only
            // checks for null.
            if (!deepLinkHelper.isNullOrEmpty() && !userNameHelper.isNullOrEmpty() && !referralCodeHelper.isNullOrEmpty()) {
                //parse user details
                myPreferences.setReferralShown()
                referralDeepLinkResult.value =
                    ReferralDeepLinkData(deepLinkHelper, userNameHelper, referralCodeHelper)
            } else {
                referralDeepLinkResult.value = null
            }

        } else {
            //Validate install referral
            val installDeepLink = try {
                // Any exception while fetching or awaiting becomes an empty string, which yields
                // no parameters and so a null result.
                withContext(Dispatchers.IO) { installReferrerDataFetch() }.await()
            } catch (exception: Exception) {
                ""
            }

            // entries without a key=value pair are skipped
            val installLinkParams = installDeepLink.split("&").filter { it.contains("=") }.associate {
                // Only the first two pieces are kept, so "a=b=c" maps a to b; with associate, a
                // later duplicate key overwrites an earlier one. For example,
                // "userId=7&userName=Ann%20B&referralCode=X1" gives three entries.
                val (deepLinkHelper, userNameHelper) = it.split("=")
                deepLinkHelper to userNameHelper
            }

            val deepLinkHelper = installLinkParams["userId"]
            val userNameHelper = installLinkParams["userName"]?.let {
                // Turns "%20" and "+" into spaces, so "Ann%20B" becomes "Ann B".
                java.net.URLDecoder.decode(
                    it, StandardCharsets.UTF_8.toString()
                )
            }
            val referralCodeHelper = installLinkParams["referralCode"]

            // Only null is rejected here, so an entry such as "userId=" with an empty value still
            // passes.
            if (deepLinkHelper != null && userNameHelper != null && referralCodeHelper != null) {
                myPreferences.setReferralShown()
                referralDeepLinkResult.value =
                    ReferralDeepLinkData(deepLinkHelper, userNameHelper, referralCodeHelper)
            } else {
                referralDeepLinkResult.value = null
            }
        }

        //region Validate Referral using App Link->end
    }
}
