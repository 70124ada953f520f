package app.di

import app.api.OffersApi
import app.repository.OffersRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.n0

internal object OffersRepositoryDefinition : (Scope, ParametersHolder) -> OffersRepository {
    /**
     * OffersApi is looked up on first creation; a missing binding throws then.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): OffersRepository = OffersRepository(
        scope.get<OffersApi>(),
        n0.b
    )
}
