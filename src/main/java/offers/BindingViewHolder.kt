/*
 * Holds the inflated loader row that the adapter shows at the pending-removal position.
 */
package offers

import androidx.recyclerview.widget.RecyclerView
import com.dalvovex.earn.money.two.databinding.ItemOfferListLoaderBinding

class BindingViewHolder(
    binding: ItemOfferListLoaderBinding
) : RecyclerView.ViewHolder(binding.root) {
}
