/*
 * Koin definition that builds the OffersRepository singleton from the registered OffersApi and
 * passes Dispatchers.IO as its dispatcher instead of looking one up.
 */
package app.di

import app.api.OffersApi
import app.repository.OffersRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import kotlinx.coroutines.Dispatchers

internal object OffersRepositoryDefinition : (Scope, ParametersHolder) -> OffersRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): OffersRepository = OffersRepository(
        scope.get<OffersApi>(),
        Dispatchers.IO
    )
}
