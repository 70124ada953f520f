/*
 * Koin definition that builds profile2.ProfileViewModel. One dependency is resolved from the scope
 * by the constructor parameter's type.
 */
package app.di

import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import profile2.ProfileViewModel

object ProfileViewModelDefinition : Lambda<ProfileViewModel>(2), Function2<Scope, ParametersHolder, ProfileViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ProfileViewModel = ProfileViewModel(
        p1.get()
    )
}
