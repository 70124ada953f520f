/*
 * Builds the repository's claim flow, runs its upstream on the repository dispatcher and hands
 * each emission to ClaimRewardCollector.
 */
package app.dailyrewards

import app.repository.ClaimDailyRewardsContinuation

import kotlinx.coroutines.flow.flowOn

internal suspend inline fun DailyRewardsViewModel.claimDailyReward() {
    dailyRewardsRepository.run {
        ClaimDailyRewardsContinuation(this@run)().flowOn(dispatcher)
    }
        .collect(ClaimRewardCollector(this))
}
