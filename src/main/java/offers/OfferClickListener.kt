package offers

import android.view.View
import com.dalvovex.earn.money.model.offers.OfferModel

/**
 * Reports a tap on an offer row with the item bound to it and the holder's current position.
 */
class OfferClickListener(
    private val onItemClicked: (item: OfferModel, position: Int) -> Unit,
    private val item: OfferModel,
    private val holder: OfferViewHolder
) : View.OnClickListener {
    override fun onClick(view: View) {
        onItemClicked(item, holder.bindingAdapterPosition)
    }
}
