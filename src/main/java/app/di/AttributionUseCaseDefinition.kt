package app.di

import app.attribution.AttributionUseCase
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AttributionUseCaseDefinition : Lambda<AttributionUseCase>(2), Function2<Scope, ParametersHolder, AttributionUseCase> {
    /**
     * baseRepository is resolved by its declared parameter type; p2 is ignored.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): AttributionUseCase = AttributionUseCase(
        baseRepository = p1.get()
    )
}
