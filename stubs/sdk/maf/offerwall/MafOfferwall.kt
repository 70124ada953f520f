// Stands for the MAF offerwall SDK (offerwall.MafOfferwall, not served): a WebView on the offerwall
// page, which is asked of the backend named by the system property backend.url.
package offerwall

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient

@SuppressLint("SetJavaScriptEnabled")
class MafOfferwall(context: Context) {
    val mWebView: WebView = WebView(context).apply { settings.javaScriptEnabled = true }

    val url: String = System.getProperty("backend.url", "http://127.0.0.1:18080/")!! + "maf/offerwall"

    /** The client the page loads through; set before the url is loaded. */
    var viewFinder: WebViewClient? = null
        set(value) {
            field = value
            mWebView.webViewClient = value ?: WebViewClient()
        }
}
