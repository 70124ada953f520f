package app.di

import offers.retention.OfferDetailsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * ViewModel definition for OfferDetailsViewModel, which takes no dependencies.
 */
val EmptyViewModelDefinition: (scope: Scope, parameters: ParametersHolder) -> OfferDetailsViewModel = { _, _ -> OfferDetailsViewModel() }
