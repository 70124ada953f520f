package offers

import androidx.lifecycle.w_2
import androidx.recyclerview.widget.RecyclerView

/**
 * Holds the view type 0 row; onBindViewHolder leaves it unbound.
 */
class BindingViewHolder(
    binding: w_2
) : RecyclerView.ViewHolder(binding.r) {
}
