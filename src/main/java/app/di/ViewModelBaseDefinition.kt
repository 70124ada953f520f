/*
 * Koin definition that builds a new ViewModelBase with no dependencies, ignoring the scope and
 * parameters.
 */
package app.di

import app.repository.ViewModelBase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ViewModelBaseDefinition : (Scope, ParametersHolder) -> ViewModelBase {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModelBase = ViewModelBase()
}
