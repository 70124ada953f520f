/*
 * Builds an ApiRepository for Koin from one dependency that the scope resolves by its parameter
 * type, plus Dispatchers.IO for its work. The injection parameters are ignored.
 */
package app.di

import app.repository.ApiRepository
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ApiRepositoryDefinition : Lambda<ApiRepository>(2), Function2<Scope, ParametersHolder, ApiRepository> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ApiRepository = ApiRepository(
        p1.get(),
        Dispatchers.IO
    )
}
