package app.offers3

import app.sort.SortDirection
import app.sort.SortOption
import com.dalvovex.earn.money.two.R

object SortOptions {
    /**
     * In each key a leading minus pairs with DESCENDING, e.g. "-payout" lists the highest reward
     * first.
     */
    val sortOptions = listOf(
        SortOption("ttfp", R.string.time_low_to_high, R.string.time, SortDirection.ASCENDING),
        SortOption("-ttfp", R.string.time_high_to_low, R.string.time, SortDirection.DESCENDING),
        SortOption("-payout", R.string.reward_high_to_low, R.string.reward, SortDirection.DESCENDING),
        SortOption("payout", R.string.reward_low_to_high, R.string.reward, SortDirection.ASCENDING)
    )
}
