/*
 * Koin definition that creates account.RewardsViewModel through its no-argument constructor. The
 * scope and the parameters are unused.
 */
package app.di

import account.RewardsViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object RewardsViewModelDefinition : Lambda<RewardsViewModel>(2), Function2<Scope, ParametersHolder, RewardsViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): RewardsViewModel = RewardsViewModel()
}
