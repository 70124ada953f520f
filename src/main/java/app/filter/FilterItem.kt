/*
 * Value type for one selectable filter option, compared and hashed by its id, label resource and
 * priority.
 */
package app.filter

import androidx.annotation.StringRes

class FilterItem(
    val id: String,
    @StringRes val label: Int
) {
    /**
     * This is always 0 here, so in equals and hashCode only the id and the label tell two items
     * apart.
     */
    val priority: Int = 0

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = result * 31 + label
        return result * 31 + priority.hashCode()
    }

    override fun toString(): String =
        "FilterItem(id=$id, label=$label, priority=$priority)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FilterItem) return false
        if (id != other.id) return false
        if (label != other.label) return false
        return priority == other.priority
    }
}
