/*
 * Builds a GetHelpRepository from one dependency the scope resolves by its constructor parameter
 * type, plus Dispatchers.IO. The injection parameters are never read.
 */
package app.di

import app.repository.GetHelpRepository
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GetHelpRepositoryDefinition : Lambda<GetHelpRepository>(2), Function2<Scope, ParametersHolder, GetHelpRepository> {
    override fun invoke(p1: Scope, p2: ParametersHolder): GetHelpRepository = GetHelpRepository(
        p1.get(),
        Dispatchers.IO
    )
}
