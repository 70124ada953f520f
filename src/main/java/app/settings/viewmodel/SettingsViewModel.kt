package app.settings.viewmodel

import androidx.lifecycle.LiveData

/**
 * Settings tab state: whether a user is logged in, kept in step with the stored session.
 */
class SettingsViewModel : app.base.SettingsViewModel() {
    val isLoggedIn: LiveData<Boolean> get() = isVerified
}
