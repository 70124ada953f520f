package app.di

import app.attribution.AttributionUseCase
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AttributionUseCaseDefinition : Lambda<AttributionUseCase>(2), Function2<Scope, ParametersHolder, AttributionUseCase> {
    /**
     * Both arguments are resolved by their declared parameter types; p2 is ignored.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): AttributionUseCase = AttributionUseCase(
        p1.get(),
        p1.get()
    )
}
