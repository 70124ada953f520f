/*
 * Builds a ProfileDetailsViewModel by passing the named argument profileRepository. Its value is
 * resolved from the scope by that parameter's declared type, and the injection parameters are
 * unused.
 */
package app.di

import account.ProfileDetailsViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ProfileDetailsViewModelDefinition : Lambda<ProfileDetailsViewModel>(2), Function2<Scope, ParametersHolder, ProfileDetailsViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ProfileDetailsViewModel = ProfileDetailsViewModel(
        profileRepository = p1.get()
    )
}
