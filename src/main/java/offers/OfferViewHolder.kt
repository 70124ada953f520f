package offers

import androidx.recyclerview.widget.RecyclerView

import databinding.OfferItemBinding

/**
 * Keeps the item binding so binding reaches views without lookups.
 */
class OfferViewHolder(
    val binding: OfferItemBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        const val viewType = 0
    }

}
