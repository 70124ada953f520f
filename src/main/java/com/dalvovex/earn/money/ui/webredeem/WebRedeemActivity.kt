/*
 * Shows a redeem web page in a WebView whose address is built from the redeem_url string resource
 * and stored preferences. The page is loaded fresh on first creation. After recreation, the
 * WebView's history is restored from the bundle that onSaveInstanceState fills, so saving and
 * restoring must use the same bundle.
 */
package com.dalvovex.earn.money.ui.webredeem

import android.net.Uri
import android.os.Bundle
import app.base.BaseActivity
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.ActivityWebRedeemBinding

class WebRedeemActivity : BaseActivity() {

    private lateinit var binding: ActivityWebRedeemBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebRedeemBinding.inflate(layoutInflater).apply {
            setContentView(root)
        }

        // A missing REFRESH_TOKEN extra is sent as an empty rt parameter rather than being left
        // out.
        val refreshToken = intent?.getStringExtra("REFRESH_TOKEN") ?: ""
        // The current time in milliseconds fills the second format argument, so every load gets a
        // different URL.
        val version = System.currentTimeMillis()
        val barcodeUrl = getString(
            R.string.redeem_url,
            "https://rewards.example/verify?mobile=".plus(appPreferences.getMobileNumber()),
            version.toString()
        )
        val uri = Uri.parse(barcodeUrl)
        // appendQueryParameter encodes each value, so spaces or ampersands in preferences cannot
        // break the query.
        val builtUri = uri.buildUpon()
            .appendQueryParameter("rt", refreshToken)
            .appendQueryParameter("profile", appPreferences.getProfile())
            .appendQueryParameter("language", appPreferences.getLanguage())
            .appendQueryParameter("cc", appPreferences.getCountryCode())
            .build()
        builtUri?.let { it ->
            binding.webview.settings.apply {
                // Settings are applied before both branches, so a restored page runs with the same
                // options as a fresh load.
                javaScriptEnabled = true
                domStorageEnabled = true
            }
            if (savedInstanceState == null) {
                binding.webview.loadUrl(it.toString())
            } else {
                binding.webview.restoreState(savedInstanceState)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        binding.webview.saveState(outState)
    }

    override fun initViews() = Unit

    override fun bindListeners() = Unit
}
