/*
 * Koin definition that creates app.offers.viewmodel.OffersViewModel with no dependencies. Both
 * arguments are left unused.
 */
package app.di

import kotlin.jvm.internal.Lambda
import app.offers.viewmodel.OffersViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object OffersViewModelDefinition : Lambda<OffersViewModel>(2), Function2<Scope, ParametersHolder, OffersViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): OffersViewModel = OffersViewModel()
}
