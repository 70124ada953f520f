/*
 * Builds a MafOfferwall, makes its web view the whole screen, assigns a default WebViewClient to
 * its viewFinder and loads the offerwall's url.
 */
package com.dalvovex.earn.money.view.mafOfferwall

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import offerwall.MafOfferwall
import android.webkit.WebViewClient

class MafOfferwallActivity : AppCompatActivity() {
    lateinit var mafOfferwall: MafOfferwall
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mafOfferwall = MafOfferwall(this)

        // The web view becomes the activity's content before any page is loaded into it.
        setContentView(mafOfferwall.mWebView)
        mafOfferwall.viewFinder = WebViewClient()
        mafOfferwall.mWebView.loadUrl(mafOfferwall.url)
    }
}
