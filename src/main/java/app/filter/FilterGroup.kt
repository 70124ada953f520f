/*
 * Value type for a titled group of filter items, where equality and hashing both use the id, the
 * label resource and the item list.
 */
package app.filter

import androidx.annotation.StringRes

class FilterGroup(
    val id: String,
    val filterItems: List<FilterItem>,
    @StringRes val label: Int
) {
    /**
     * Uses a multiplier of 31, so equal groups get equal hashes: hashes h, L and F give
     * (h*31+L)*31+F.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = result * 31 + label
        return result * 31 + filterItems.hashCode()
    }

    override fun toString(): String =
        "FilterGroup(id=$id, label=$label, filterItems=$filterItems)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FilterGroup) return false
        if (id != other.id) return false
        if (label != other.label) return false
        if (filterItems != other.filterItems) return false
        return true
    }
}
