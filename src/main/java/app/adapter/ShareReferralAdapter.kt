/*
 * Displays a list of share targets as icon rows, diffed by diffUtilShareReferralApp, and forwards
 * taps to the onItemClicked lambda passed in by the caller. Each bind loads the item's icon
 * resource through ContextCompat. It then attaches a fresh ShareReferralClickListener that holds
 * the lambda, the item and the holder.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.dalvovex.earn.money.model.ShareReferralAppModel
import com.dalvovex.earn.money.model.diffUtilShareReferralApp
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.ListItemShareReferralBinding

class ShareReferralAdapter(
        val onItemClicked: (
                ShareReferralAppModel,
                Int,
        ) -> Unit,
) :
        ListAdapter<ShareReferralAppModel, ShareReferralAdapter.ShareReferralViewHolder>(
                diffUtilShareReferralApp,
        ) {

    class ShareReferralViewHolder(val binding: ListItemShareReferralBinding) :
            RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(
            holder: ShareReferralViewHolder,
            position: Int,
    ) {
        /**
         * The listener is replaced on every bind, so a recycled row carries the item it currently
         * shows rather than the one it was first bound to.
         */
        with(getItem(position)) {
            holder.binding.appIconImageView.setImageDrawable(
                    ContextCompat.getDrawable(holder.binding.appIconImageView.context, icon),
            )
            holder.binding.root.setOnClickListener(
                    ShareReferralClickListener(
                            onItemClicked,
                            this,
                            holder,
                    ),
            )
        }
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
    ): ShareReferralViewHolder {
        val view =
                LayoutInflater.from(parent.context).inflate(
                        R.layout.list_item_share_referral,
                        parent,
                        false
                )

        // Checked before bind so that a layout missing appIconImageView fails with the resource
        // name in the message; the returned view itself is not kept.
        ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.appIconImageView)
                        ?: throw NullPointerException(
                                "Missing required view with ID: " +
                                        view.resources.getResourceName(R.id.appIconImageView),
                        )

        val binding = ListItemShareReferralBinding.bind(view)

        return ShareReferralViewHolder(binding)
    }
}
