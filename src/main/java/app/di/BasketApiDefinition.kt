/*
 * Koin definition that hands out the shared BasketApi held by ApiServices, ignoring scope and
 * parameters.
 */
package app.di

import app.api.BasketApi
import app.network.ApiServices
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BasketApiDefinition : (Scope, ParametersHolder) -> BasketApi {
    override fun invoke(scope: Scope, parameters: ParametersHolder): BasketApi = ApiServices.basketApi
}
