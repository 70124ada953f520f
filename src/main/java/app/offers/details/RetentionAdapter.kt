package app.offers.details

import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.v_2
import app.core.formatDecimal
import app.databinding.ItemDailyCheckinTaskBinding
import app.views.ViewFinder
import com.google.android.material.card.MaterialCardView
import com.dalvovex.earn.money.model.RetentionItemStatus
import com.dalvovex.earn.money.model.offers.detail.RetentionStatus
import com.dalvovex.earn.money.model.offers.detail.retentionStatusDiffUtil
import com.dalvovex.earn.money.two.R

/**
 * Adapter for daily check-in rows, built on v_2 with retentionStatusDiffUtil passed as its
 * constructor argument.
 */
class RetentionAdapter : v_2<RetentionStatus, RecyclerView.c0_2>(
    retentionStatusDiffUtil
) {

    /**
     * Inflates item_daily_checkin_task without attaching it to parent. Unlike the postback row
     * there is no steps view, so only six children are required. Set missingId before any new
     * lookup so failures name the right view.
     */
    override fun h(parent: RecyclerView, viewType: Int): RecyclerView.c0_2 {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_daily_checkin_task,
            parent,
            false
        )
        // Each lookup records its id so a missing child view can be reported by name.
        var missingId = R.id.cardTaskStatus
        val cardTaskStatus = ViewFinder.findChildViewById(view, R.id.cardTaskStatus) as MaterialCardView?
        if (cardTaskStatus != null) {
            missingId = R.id.imgCoinIcon
            val imgCoinIcon = ViewFinder.findChildViewById(view, R.id.imgCoinIcon) as AppCompatImageView?
            if (imgCoinIcon != null) {
                missingId = R.id.imgTaskStateIcon
                val imgTaskStateIcon = ViewFinder.findChildViewById(view, R.id.imgTaskStateIcon) as AppCompatImageView?
                if (imgTaskStateIcon != null) {
                    missingId = R.id.tvTaskRewardValue
                    val tvTaskRewardValue = ViewFinder.findChildViewById(view, R.id.tvTaskRewardValue) as AppCompatTextView?
                    if (tvTaskRewardValue != null) {
                        missingId = R.id.tvTaskStatusLabel
                        val tvTaskStatusLabel = ViewFinder.findChildViewById(view, R.id.tvTaskStatusLabel) as AppCompatTextView?
                        if (tvTaskStatusLabel != null) {
                            missingId = R.id.tvTaskTitle
                            val tvTaskTitle = ViewFinder.findChildViewById(view, R.id.tvTaskTitle) as AppCompatTextView?
                            if (tvTaskTitle != null) {
                                // The layout's root must be a ConstraintLayout, or this cast
                                // throws ClassCastException.
                                val binding = ItemDailyCheckinTaskBinding(
                                    view as ConstraintLayout,
                                    cardTaskStatus,
                                    imgCoinIcon,
                                    imgTaskStateIcon,
                                    tvTaskRewardValue,
                                    tvTaskStatusLabel,
                                    tvTaskTitle
                                )
                                return RetentionViewHolder(binding = binding)
                            }
                        }
                    }
                }
            }
        }
        // missingId holds the id of the first lookup that returned null. It is resolved to its
        // resource name for the message.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    /**
     * The cast holds because h only ever returns RetentionViewHolder.
     */
    override fun g(holder: RecyclerView.c0_2, position: Int) {
        val item = d.f[position]
        val viewHolder = holder as RetentionViewHolder
        viewHolder.bind(item)
    }

    inner class RetentionViewHolder(
        val binding: ItemDailyCheckinTaskBinding
    ) : RecyclerView.c0_2(binding.root) {

        fun bind(item: RetentionStatus) = binding.run {
            val context = root.context
            // R.string.day is a format string that takes item.day as its argument. For example,
            // day 3 is inserted into that pattern.
            tvTaskTitle.text = context.getString(R.string.day, item.day)
            tvTaskRewardValue.text = item.payout.amount.formatDecimal()
            // The when is an expression over RetentionItemStatus and must stay exhaustive. A new
            // status value will not compile until it is handled.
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
