/*
 * Wraps the inflated offer row binding so onBindViewHolder can reach its child views.
 */
package offers

import androidx.recyclerview.widget.RecyclerView

import com.dalvovex.earn.money.two.databinding.ListItemOffersBinding

class OfferViewHolder(
    val binding: ListItemOffersBinding
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        const val viewType = 0
    }

}
