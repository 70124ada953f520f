/*
 * Defines the offer filter tags, each pairing a key string with a string resource, and arranges
 * them into a TYPE group and a CATEGORY group for filter screens.
 */
package app.offers3

import app.filter.FilterGroup
import app.filter.FilterItem
import com.dalvovex.earn.money.two.R

object OfferFilters {
    val typeTags = listOf(
        FilterItem("SINGLE_STEP", R.string.tag_one_step),
        FilterItem("MULTI_REWARD", R.string.tag_multi_reward)
    )


    val categoryTags = listOf(
        FilterItem("GAMING", R.string.tag_gaming),
        FilterItem("FINANCE", R.string.tag_finance),
        FilterItem("NEW", R.string.tag_new),
        FilterItem("SURVEY", R.string.tag_survey),
        FilterItem("DEPOSIT", R.string.tag_deposit)
    )

    /**
     * This is a mutable ArrayList, unlike the read-only tag lists, so callers can change the
     * groups in place.
     */
    val filterGroups = arrayListOf(
        FilterGroup("TYPE", typeTags, R.string.offer_type),
        FilterGroup("CATEGORY", categoryTags, R.string.offer_category)
    )

    /**
     * Category tags come first, then type tags, giving seven items in that order.
     */
    val allTags = categoryTags + typeTags
}
