/*
 * Maps a changed preference key to a fresh read from viewModel.settings and posts it to the
 * LiveData paired with that key; postValue lets the change be delivered from any thread.
 */
package app.base

import android.content.SharedPreferences

/**
 * Keeps the SettingsViewModel LiveData in step with the stored values they were read from.
 */
class PreferenceListener(private val viewModel: SettingsViewModel) :
    SharedPreferences.OnSharedPreferenceChangeListener {

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        val settings = viewModel.settings
        // Keys not listed here, and a null key, are ignored; a balance that does not parse as a
        // number is posted as 0.0.
        when (key) {
            "USER_NAME" -> viewModel.hasToken.postValue(settings.userName.isNotEmpty())
            "IS_LOGGED_IN" -> viewModel.isVerified.postValue(settings.isLoggedIn)
            "IS_ACCOUNT_ON_HOLD" -> viewModel.isDarkMode.postValue(settings.isAccountOnHold)
            "WALLET_BALANCE_IN_SIKKA" ->
                viewModel.ratio.postValue(settings.walletBalanceInSikka.toDoubleOrNull() ?: 0.0)
            "IS_SESSION_EXPIRED" -> viewModel.sessionExpired.postValue(settings.isSessionExpired)
        }
    }
}
