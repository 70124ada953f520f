/*
 * Lists the fixed sort choices for offers, two for time and two for reward.
 */
package app.offers3

import sorting.SortOption
import sorting.SortOrder
import com.dalvovex.earn.money.two.R

object SortOptions {
    /**
     * Keys with a leading "-" pair with DESCENDING. Each pair shares its third argument,
     * R.string.time or R.string.reward.
     */
    val sortOptions = listOf(
        SortOption("ttfp", R.string.time_low_to_high, R.string.time, SortOrder.ASCENDING),
        SortOption("-ttfp", R.string.time_high_to_low, R.string.time, SortOrder.DESCENDING),
        SortOption("-payout", R.string.reward_high_to_low, R.string.reward, SortOrder.DESCENDING),
        SortOption("payout", R.string.reward_low_to_high, R.string.reward, SortOrder.ASCENDING)
    )
}
