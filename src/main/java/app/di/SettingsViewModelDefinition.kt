/*
 * Koin definition that builds a SettingsViewModel with no dependencies; both the scope and the
 * parameters are ignored.
 */
package app.di

import app.settings.viewmodel.SettingsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SettingsViewModelDefinition : (Scope, ParametersHolder) -> SettingsViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SettingsViewModel = SettingsViewModel()
}
