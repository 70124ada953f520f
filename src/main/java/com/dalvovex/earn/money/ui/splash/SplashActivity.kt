/*
 * Sends launch input on to BootActivity behind a splash screen that is never dismissed: the
 * launching intent's extras and data URI are copied into a new intent, which is started before
 * this activity finishes.
 */
package com.dalvovex.earn.money.ui.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import app.base.BaseActivity

@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val splashScreen = installSplashScreen()
        // The condition always returns true, so the splash is not removed by the library before
        // this activity finishes.
        splashScreen.setKeepOnScreenCondition { true }

        val intentNotification = intent.extras
        // A missing data URI is passed on as an empty string rather than null.
        val intentDeepLink = intent.data?.toString() ?: ""

        val newIntent = Intent(this@SplashActivity, BootActivity::class.java).apply {
            putExtra("EXTRA_BUNDLE", intentNotification)
            putExtra("DATA_URI", intentDeepLink)
        }
        startActivity(newIntent)
        finish()
    }

    override fun initViews() = Unit

    override fun bindListeners() = Unit

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
