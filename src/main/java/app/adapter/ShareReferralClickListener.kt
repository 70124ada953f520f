package app.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalvovex.earn.money.model.ShareReferralAppModel

/**
 * Reports a tap on a share-app row with the row's model and its current adapter position.
 */
class ShareReferralClickListener(
    private val onItemClicked: (ShareReferralAppModel, Int) -> Unit,
    private val model: ShareReferralAppModel,
    private val holder: RecyclerView.ViewHolder,
) : View.OnClickListener {

    override fun onClick(view: View) {
        onItemClicked(model, holder.bindingAdapterPosition)
    }
}
