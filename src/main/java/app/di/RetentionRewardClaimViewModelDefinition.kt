package app.di

import app.repository.OffersRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import retention.claim.RetentionRewardClaimViewModel

/**
 * ViewModel definition for RetentionRewardClaimViewModel.
 */
val RetentionRewardClaimViewModelDefinition: (scope: Scope, parameters: ParametersHolder) -> RetentionRewardClaimViewModel = { scope, _ ->
    RetentionRewardClaimViewModel(scope.get<OffersRepository>())
}
