/*
 * Koin definition that builds an OfferLevelUseCase. Its single dependency is resolved from the
 * scope by parameter type, and the parameters are ignored.
 */
package app.di

import app.attribution.OfferLevelUseCase
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object OfferLevelUseCaseDefinition : Lambda<OfferLevelUseCase>(2), Function2<Scope, ParametersHolder, OfferLevelUseCase> {
    override fun invoke(p1: Scope, p2: ParametersHolder): OfferLevelUseCase = OfferLevelUseCase(
        p1.get()
    )
}
