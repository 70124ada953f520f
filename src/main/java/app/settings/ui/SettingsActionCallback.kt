/*
 * Handles the logout dialog's answer: a confirm restarts the app if the settings fragment still
 * has a context, and a cancel does nothing.
 */
package app.settings.ui

import app.core.IncentUtils
import app.ui.logout.LogoutFragment

class SettingsActionCallback(private val settingsFragment: SettingsFragment) : LogoutFragment.LogoutListener {
    override fun onConfirm() {
        this@SettingsActionCallback.settingsFragment.context?.let { IncentUtils.restartApp(it) }
    }

    override fun onCancel() {
    }
}
