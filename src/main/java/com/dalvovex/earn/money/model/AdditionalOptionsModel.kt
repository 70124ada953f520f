/*
 * Describes one additional option for display. Icon and title can each come from a resource id or
 * from a URL or text, and they default to -1 and empty strings when unset.
 */
package com.dalvovex.earn.money.model

data class AdditionalOptionsModel(
    val itemType: AdditionalOptionsType,
    val icon: Int = -1,
    val iconUrl: String? = "",
    val title: Int = -1,
    val titleText: String? = "",
    var count: Int = 0,
    var isNew: Boolean = false
) {
    // Equality ignores titleText and isNew
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as AdditionalOptionsModel
        if (itemType != other.itemType) return false
        if (icon != other.icon) return false
        if (iconUrl != other.iconUrl) return false
        if (title != other.title) return false
        return count == other.count
    }

    /**
     * Hashes the same five fields that equals compares, so equal models always have equal hashes.
     */
    override fun hashCode(): Int = java.util.Objects.hash(itemType, icon, iconUrl, title, count)
}
