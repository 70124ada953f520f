/*
 * Koin definition that builds the ProfileRepository singleton from the registered UserStatsApi and
 * passes Dispatchers.IO as its dispatcher instead of looking one up.
 */
package app.di

import app.api.UserStatsApi
import app.repository.ProfileRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import kotlinx.coroutines.Dispatchers

internal object ProfileRepositoryDefinition : (Scope, ParametersHolder) -> ProfileRepository {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ProfileRepository = ProfileRepository(
        scope.get<UserStatsApi>(),
        Dispatchers.IO
    )
}
