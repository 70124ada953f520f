/*
 * Creates a DailyRewardRepository with one dependency resolved from the Koin scope by parameter
 * type, and Dispatchers.IO as its dispatcher. The injection parameters are ignored.
 */
package app.di

import app.repository.DailyRewardRepository
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DailyRewardRepositoryDefinition : Lambda<DailyRewardRepository>(2), Function2<Scope, ParametersHolder, DailyRewardRepository> {
    override fun invoke(p1: Scope, p2: ParametersHolder): DailyRewardRepository = DailyRewardRepository(
        p1.get(),
        Dispatchers.IO
    )
}
