package app.di

import app.api.IntegrityApi
import app.repository.PlayIntegrityRepository
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Singleton definition for PlayIntegrityRepository.
 */
val RepositoryDefinition: (scope: Scope, parameters: ParametersHolder) -> PlayIntegrityRepository = { scope, _ ->
    PlayIntegrityRepository(scope.get<IntegrityApi>(), Dispatchers.IO)
}
