/*
 * Koin definition that builds app.roulette2.RouletteViewModel. Its single constructor argument is
 * looked up in the scope by its declared type.
 */
package app.di

import app.roulette2.RouletteViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object RouletteViewModelDefinition : Lambda<RouletteViewModel>(2), Function2<Scope, ParametersHolder, RouletteViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): RouletteViewModel = RouletteViewModel(
        p1.get()
    )
}
