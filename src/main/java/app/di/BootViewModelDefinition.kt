/*
 * Koin definition that builds a BootViewModel from eight scope lookups. Each lookup is resolved by
 * the type of the matching constructor parameter, so every one of those types must be registered.
 */
package app.di

import app.boot.BootViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object BootViewModelDefinition : Lambda<BootViewModel>(2), Function2<Scope, ParametersHolder, BootViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): BootViewModel = BootViewModel(
        p1.get(),
        p1.get(),
        p1.get(),
        p1.get(),
        p1.get(),
        p1.get(),
        p1.get(),
        p1.get()
    )
}
