/*
 * Builds a SupportRepository from one dependency that the Koin scope resolves by parameter type,
 * and Dispatchers.IO as its dispatcher. The injection parameters are ignored.
 */
package app.di

import app.repository.SupportRepository
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SupportRepositoryDefinition : Lambda<SupportRepository>(2), Function2<Scope, ParametersHolder, SupportRepository> {
    override fun invoke(p1: Scope, p2: ParametersHolder): SupportRepository = SupportRepository(
        p1.get(),
        Dispatchers.IO
    )
}
