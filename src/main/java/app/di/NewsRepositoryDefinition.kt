/*
 * Builds a NewsRepository for Koin from one scope-resolved dependency and Dispatchers.IO. The
 * injection parameters are not consulted.
 */
package app.di

import app.repository.NewsRepository
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object NewsRepositoryDefinition : Lambda<NewsRepository>(2), Function2<Scope, ParametersHolder, NewsRepository> {
    override fun invoke(p1: Scope, p2: ParametersHolder): NewsRepository = NewsRepository(
        p1.get(),
        Dispatchers.IO
    )
}
