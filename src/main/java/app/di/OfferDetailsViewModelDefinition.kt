/*
 * Builds an OfferDetailsV2ViewModel from two scope lookups. Each lookup is resolved by the type of
 * its constructor parameter, so both types must be registered in Koin.
 */
package app.di

import app.offers.details.OfferDetailsV2ViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object OfferDetailsViewModelDefinition : Lambda<OfferDetailsV2ViewModel>(2), Function2<Scope, ParametersHolder, OfferDetailsV2ViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): OfferDetailsV2ViewModel = OfferDetailsV2ViewModel(
        p1.get(),
        p1.get()
    )
}
