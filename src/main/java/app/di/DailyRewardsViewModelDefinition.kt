/*
 * Koin definition that builds a new DailyRewardsViewModel from the DailyRewardRepository
 * singleton. It is registered with viewModel, so each owner gets its own instance.
 */
package app.di

import app.dailyrewards.DailyRewardsViewModel
import app.repository.DailyRewardRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DailyRewardsViewModelDefinition : (Scope, ParametersHolder) -> DailyRewardsViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DailyRewardsViewModel = DailyRewardsViewModel(
        scope.get<DailyRewardRepository>()
    )
}
