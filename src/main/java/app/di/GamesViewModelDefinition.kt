/*
 * Koin definition that builds a GamesViewModel around the ServiceBundle singleton resolved from
 * the calling scope; the parameters holder is not used.
 */
package app.di

import app.games.GamesViewModel
import app.repository.ServiceBundle
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GamesViewModelDefinition : (Scope, ParametersHolder) -> GamesViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): GamesViewModel = GamesViewModel(
        scope.get<ServiceBundle>()
    )
}
