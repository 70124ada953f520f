package app.di

import app.offers.details.OfferDetailsViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object OfferDetailsViewModelDefinition : Lambda<OfferDetailsViewModel>(2), Function2<Scope, ParametersHolder, OfferDetailsViewModel> {
    /**
     * walletRepository is resolved first, then offerLevelUseCase; if either is missing,
     * construction throws.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): OfferDetailsViewModel = OfferDetailsViewModel(
        walletRepository = p1.get(),
        offerLevelUseCase = p1.get()
    )
}
