// Stands for the CalnoVex survey SDK's offerwall screen (ai.calnovex.sdk, not served): a plain
// WebView on the page address it was given ("bundle-key-url"), tinted with "bundle-key-color".
package ai.calnovex.sdk.views

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient

class CalnoVexOfferwallActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.webViewClient = WebViewClient()
        intent.getIntArrayExtra("bundle-key-color")?.firstOrNull()?.takeIf { it != 0 }?.let {
            window.statusBarColor = it
        }
        setContentView(webView)
        intent.getStringExtra("bundle-key-url")?.let { webView.loadUrl(it) }
    }

}
