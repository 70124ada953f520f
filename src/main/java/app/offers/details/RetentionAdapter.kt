/*
 * Shows daily check-in rewards as RecyclerView rows built from item_daily_checkin_task, one per
 * RetentionStatus. The ListAdapter base diffs submitted lists with retentionStatusDiffUtil and
 * binds only rows it adds or changes. onCreateViewHolder checks that six required child views
 * exist before binding. onBindViewHolder passes the item at a position to a RetentionViewHolder,
 * whose bind writes the day title, the payout and a status label with its icon.
 */
package app.offers.details

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.ListAdapter
import app.core.formatDecimal
import androidx.viewbinding.ViewBindings
import com.google.android.material.card.MaterialCardView
import com.dalvovex.earn.money.model.RetentionItemStatus
import com.dalvovex.earn.money.model.offers.detail.RetentionStatus
import com.dalvovex.earn.money.model.offers.detail.retentionStatusDiffUtil
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.ItemDailyCheckinTaskBinding

/**
 * Adapter for daily check-in rows, built on ListAdapter with retentionStatusDiffUtil passed as its
 * constructor argument.
 */
class RetentionAdapter : ListAdapter<RetentionStatus, RecyclerView.ViewHolder>(
    retentionStatusDiffUtil
) {

    /**
     * viewType is not used; all rows share one layout, inflated without attaching so RecyclerView
     * can attach it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_daily_checkin_task,
            parent,
            false
        )
        // Each lookup records its id so a missing child view can be reported by name.
        var missingId = R.id.cardTaskStatus
        // The first null lookup ends the chain with missingId holding that view's id; unlike the
        // postback row there is no tvTaskSteps check.
        val cardTaskStatus = ViewBindings.findChildViewById<MaterialCardView>(view, R.id.cardTaskStatus)
        if (cardTaskStatus != null) {
            missingId = R.id.imgCoinIcon
            val imgCoinIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.imgCoinIcon)
            if (imgCoinIcon != null) {
                missingId = R.id.imgTaskStateIcon
                val imgTaskStateIcon = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.imgTaskStateIcon)
                if (imgTaskStateIcon != null) {
                    missingId = R.id.tvTaskRewardValue
                    val tvTaskRewardValue = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvTaskRewardValue)
                    if (tvTaskRewardValue != null) {
                        missingId = R.id.tvTaskStatusLabel
                        val tvTaskStatusLabel = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvTaskStatusLabel)
                        if (tvTaskStatusLabel != null) {
                            missingId = R.id.tvTaskTitle
                            val tvTaskTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvTaskTitle)
                            if (tvTaskTitle != null) {
                                // Binding happens only once all six lookups have returned a view.
                                val binding = ItemDailyCheckinTaskBinding.bind(view)
                                return RetentionViewHolder(binding = binding)
                            }
                        }
                    }
                }
            }
        }
        // Only reached after a failed lookup; the message names the missing view by its resource
        // name.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    /**
     * The cast holds because onCreateViewHolder only ever returns RetentionViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // position indexes the list the ListAdapter currently holds.
        val item = getItem(position)
        val viewHolder = holder as RetentionViewHolder
        viewHolder.bind(item)
    }

    inner class RetentionViewHolder(
        val binding: ItemDailyCheckinTaskBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: RetentionStatus) = binding.run {
            val context = root.context
            // R.string.day is formatted with item.day as its argument, so the title is that string
            // with the day number filled in.
            tvTaskTitle.text = context.getString(R.string.day, item.day)
            tvTaskRewardValue.text = item.payout.amount.formatDecimal()
            // Reset before the when because EXPIRED and INVALID set no icon; without it a recycled
            // holder would keep the icon of the row it showed before.
            imgTaskStateIcon.setImageDrawable(null)
            // As an expression this when has to list every RetentionItemStatus constant, so adding
            // one to that enum requires a branch here. Each branch returns the label, and all but
            // the last two also set an icon.
            tvTaskStatusLabel.text = when (item.status) {
                RetentionItemStatus.LOCKED -> {
                    imgTaskStateIcon.setImageResource(R.drawable.ic_lock_fill)
                    context.getString(R.string.locked)
                }
                RetentionItemStatus.CLAIMED -> {
                    imgTaskStateIcon.setImageResource(R.drawable.ic_checkbox_on_circle)
                    context.getString(R.string.claimed)
                }
                RetentionItemStatus.UNCLAIMED -> {
                    imgTaskStateIcon.setImageResource(R.drawable.ic_checkbox_off_circle)
                    context.getString(R.string.unclaimed)
                }
                RetentionItemStatus.EXPIRED -> {
                    context.getString(R.string.expired)
                }
                RetentionItemStatus.INVALID -> {
                    context.getString(R.string.invalid)
                }
            }
        }
    }
}
