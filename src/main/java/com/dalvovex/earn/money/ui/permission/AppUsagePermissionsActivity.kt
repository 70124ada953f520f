/*
 * Shows a prompt asking for app usage access, and moves on to PelrotorActivity once access is
 * granted. onCreate places an AppPermissionsFragment with the title and description. The fragment
 * reports its confirm button back through onAllowed, which opens the system usage settings. The
 * preference flag IS_APP_USAGES_PERMISSION_DECLINED is cleared on each create and set on each back
 * press. onResume checks access every time the screen comes back into view, so granting it in
 * settings and returning is enough to advance.
 */
package com.dalvovex.earn.money.ui.permission

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import androidx.activity.OnBackPressedCallback
import app.base.BaseActivity
import com.dalvovex.earn.money.callback.AppPermissionsCallback
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.ActivityAppUsagePermissionBinding
import com.dalvovex.earn.money.ui.pelrotor.PelrotorActivity
import com.dalvovex.earn.money.ui.permission.fragment.AppPermissionsFragment
import app.core.IncentUtils
import app.core.showToast

class AppUsagePermissionsActivity : BaseActivity(), AppPermissionsCallback {
    /**
     * True only for the 1500 ms after a back press that showed the toast; both the back handler
     * and the delayed reset run on the main looper.
     */
    @JvmField var backPressedOnce = false

    override fun initViews() {}

    override fun bindListeners() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivityAppUsagePermissionBinding.inflate(layoutInflater, null, false)

        /**
         * Setting Content View for the activity
         **/
        setContentView(binding.root)

        /**
         * Setting up Permission Screen
         */
        val drawableId = R.drawable.ic_blank_phone
        val title = getString(R.string.app_usage_permission_required_title)
        val description = getString(R.string.app_usage_permission_required_description)
        val fragment = AppPermissionsFragment.newInstance(drawableId, title, description)
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragmentContainer, fragment)
            .commit()

        /**
         * Marks the app usage permission as not declined.
         */
        val prefs = appPreferences
        // The edit is made while holding the preferences' shared lock, the same lock the back
        // handler takes.
        synchronized(prefs.lock) {
            val editor = prefs.prefs.edit()
            editor.putBoolean("IS_APP_USAGES_PERMISSION_DECLINED", false)
            editor.apply()
        }

        /**
         * Adding callback on back pressed
         */
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(
                true
            ) {

                override fun handleOnBackPressed() {
                    val backPrefs = appPreferences
                    synchronized(backPrefs.lock) {
                        val editor = backPrefs.prefs.edit()
                        // Recorded on every back press, including the first one that only shows
                        // the toast.
                        editor.putBoolean("IS_APP_USAGES_PERMISSION_DECLINED", true)
                        editor.apply()
                    }

                    // A second back press within the delay closes the app
                    if (backPressedOnce) {
                        finishAffinity()
                        return
                    }

                    showToast(
                        0,
                        this@AppUsagePermissionsActivity,
                        getString(R.string.back_press_toast_message)
                    )
                    backPressedOnce = true

                    // Clears the flag after 1500 ms. Example: presses at 0 ms and 1200 ms exit the
                    // app, while presses at 0 ms and 1600 ms show the toast twice.
                    Handler(Looper.getMainLooper()).postDelayed(
                        { backPressedOnce = false },
                        1500L
                    )
                }
            }
        )

    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onAllowed() {
        IncentUtils.openUsageSettings(this)
    }

    override fun onCancel() {
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the settings screen. This activity then
        // finishes, so back from the next screen does not land here and relaunch it.
        if (IncentUtils.hasUsageAccess()) {
            // Opens the next screen with the notification payload extra present but holding null.
            val i = Intent(this, PelrotorActivity::class.java)
            i.putExtra("EXTRA_NOTIFICATION_PAYLOAD", null as Parcelable?)
            startActivity(i)
            finish()
        }
    }

}
