package faq

import android.view.View

/**
 * Toggles one FAQ row: an open row closes, a closed row opens and the previously open row closes.
 * isExpanded is the state the row was drawn with.
 */
internal class FAQClickListener(
    private val isExpanded: Boolean,
    private val holder: FAQViewHolder,
    private val refresh: (Int) -> Unit
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val adapter = holder.bindingAdapter as? FAQAdapter ?: return
        val position = holder.bindingAdapterPosition
        if (position == -1) return
        val previous = adapter.expandedPosition
        adapter.expandedPosition = if (isExpanded) -1 else position
        if (previous != -1 && previous != position) refresh(previous)
        refresh(position)
    }
}
