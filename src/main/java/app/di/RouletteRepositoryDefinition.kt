/*
 * Builds a RouletteRepository from one dependency that the Koin scope resolves by parameter type,
 * and Dispatchers.IO as its dispatcher. The injection parameters are never read.
 */
package app.di

import app.repository.RouletteRepository
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object RouletteRepositoryDefinition : Lambda<RouletteRepository>(2), Function2<Scope, ParametersHolder, RouletteRepository> {
    override fun invoke(p1: Scope, p2: ParametersHolder): RouletteRepository = RouletteRepository(
        p1.get(),
        Dispatchers.IO
    )
}
