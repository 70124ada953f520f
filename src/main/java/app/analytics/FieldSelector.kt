/*
 * Function object that returns a FilterItem's id, typed as Any.
 */
package app.analytics

import app.filter.FilterItem

object FieldSelector : kotlin.jvm.functions.Function1<FilterItem, Any> {
    override fun invoke(item: FilterItem): Any {
        return item.id
    }
}
