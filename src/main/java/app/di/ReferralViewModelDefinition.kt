/*
 * Koin definition that builds a ReferralViewModel from the ReferralRepository singleton. It is
 * registered with viewModel, so each owner gets its own instance.
 */
package app.di

import app.referral.ReferralViewModel
import app.repository.ReferralRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ReferralViewModelDefinition : (Scope, ParametersHolder) -> ReferralViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ReferralViewModel = ReferralViewModel(
        scope.get<ReferralRepository>()
    )
}
