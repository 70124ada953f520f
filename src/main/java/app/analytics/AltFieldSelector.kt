/*
 * Maps a FilterItem to its id as a plain one-argument function.
 */
package app.analytics

import app.filter.FilterItem

object AltFieldSelector : kotlin.jvm.functions.Function1<FilterItem, Any> {
    override fun invoke(item: FilterItem): Any {
        return item.id
    }
}
