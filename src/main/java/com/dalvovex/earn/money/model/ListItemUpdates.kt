/*
 * One targeted list change by position, mirroring RecyclerView's notifyItemChanged,
 * notifyItemRangeInserted and notifyItemRemoved.
 */
package com.dalvovex.earn.money.model

sealed class ListItemUpdates{
    data class ItemChanged(val position: Int): ListItemUpdates()
    data class ItemRangeInserted(val startPosition: Int, val itemCount: Int): ListItemUpdates()
    data class ItemRemoved(val position: Int): ListItemUpdates()
}
