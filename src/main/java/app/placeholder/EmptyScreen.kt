/*
 * Declares a view model that adds nothing to SettingsViewModel.
 */
package app.placeholder

import app.base.SettingsViewModel

class EmptyScreen : SettingsViewModel()
