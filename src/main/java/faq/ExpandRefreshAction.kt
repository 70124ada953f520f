package faq

// Redraws the item at the given position after its expanded state changes
internal class ExpandRefreshAction
    (private val adapter : FAQAdapter) : Function1<Int, Unit> {
    // Rebinds only that row, so onBindViewHolder re-reads expandedPosition.
    override fun invoke(position : Int) = adapter.notifyItemChanged(position)
}
