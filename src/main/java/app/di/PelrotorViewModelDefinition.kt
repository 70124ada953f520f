/*
 * Koin definition that builds a PelrotorViewModel. Its single constructor argument is resolved
 * from the scope by type, and the injection parameters are ignored.
 */
package app.di

import app.pelrotor.PelrotorViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PelrotorViewModelDefinition : Lambda<PelrotorViewModel>(2), Function2<Scope, ParametersHolder, PelrotorViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): PelrotorViewModel = PelrotorViewModel(
        p1.get()
    )
}
