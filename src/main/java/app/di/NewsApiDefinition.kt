/*
 * Koin definition returning the shared NewsApi instance from ApiServices; scope and parameters are
 * ignored.
 */
package app.di

import app.api.NewsApi
import app.network.ApiServices
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NewsApiDefinition : (Scope, ParametersHolder) -> NewsApi {
    override fun invoke(scope: Scope, parameters: ParametersHolder): NewsApi = ApiServices.newsApi
}
