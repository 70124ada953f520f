/*
 * Koin definition that creates a new AppViewModel with no dependencies. Neither the scope nor the
 * injection parameters are read.
 */
package app.di

import app.viewmodel.AppViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppViewModelDefinition : Lambda<AppViewModel>(2), Function2<Scope, ParametersHolder, AppViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): AppViewModel = AppViewModel()
}
