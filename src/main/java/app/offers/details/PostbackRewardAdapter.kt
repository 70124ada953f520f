/*
 * Shows a list of PostbackReward tasks in a RecyclerView, one row per reward, built from the
 * item_postback_task layout. The ListAdapter base compares submitted lists with
 * PostbackRewardDiffUtils and calls onBindViewHolder only for rows it adds or changes.
 * onCreateViewHolder inflates a row, checks that seven required child views exist and wraps the
 * binding in a PostbackRewardViewHolder. onBindViewHolder fetches the current item and hands it to
 * that holder, whose bind sets the texts, colours and status icon.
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
import androidx.core.text.HtmlCompat
import androidx.viewbinding.ViewBindings
import com.google.android.material.card.MaterialCardView
import com.dalvovex.earn.money.model.RewardStatus
import com.dalvovex.earn.money.model.offers.detail.PostbackReward
import com.dalvovex.earn.money.model.offers.detail.PostbackRewardDiffUtils
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.ItemPostbackTaskBinding

/**
 * Adapter for PostbackReward rows, built on ListAdapter with PostbackRewardDiffUtils passed as its
 * constructor argument.
 */
class PostbackRewardAdapter : ListAdapter<PostbackReward, RecyclerView.ViewHolder>(
    PostbackRewardDiffUtils()
) {

    /**
     * viewType is ignored, so every row uses the same layout; the view is inflated with
     * attachToRoot false because RecyclerView attaches rows itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.item_postback_task,
            parent,
            false
        )
        // Each lookup records its id so a missing child view can be reported by name.
        var missingId = R.id.cardTaskStatus
        // Lookups run in a fixed order and stop at the first absent view. For example, if
        // imgTaskStateIcon is absent, missingId was set to its id just before that lookup, so the
        // exception below names it.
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
                            missingId = R.id.tvTaskSteps
                            val tvTaskSteps = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvTaskSteps)
                            if (tvTaskSteps != null) {
                                missingId = R.id.tvTaskTitle
                                val tvTaskTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvTaskTitle)
                                if (tvTaskTitle != null) {
                                    // The binding is created only after all seven lookups have
                                    // returned a view.
                                    val binding = ItemPostbackTaskBinding.bind(view)
                                    return PostbackRewardViewHolder(binding = binding)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the nested lookups returned null; getResourceName turns the
        // stored id into a readable resource name for the message.
        throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
    }

    /**
     * The cast relies on every holder coming from onCreateViewHolder, which only ever returns
     * PostbackRewardViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItem reads from the list the ListAdapter currently holds, so position must be within
        // that list's size.
        val item = getItem(position)
        val viewHolder = holder as PostbackRewardViewHolder
        viewHolder.bind(item)
    }

    inner class PostbackRewardViewHolder(
        val binding: ItemPostbackTaskBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Every shown property is set on each bind because holders are recycled; a value left
         * unset would keep the previous row's data.
         */
        fun bind(item: PostbackReward) = binding.run {
            val context = root.context
            tvTaskTitle.text = item.label
            // steps is parsed as HTML; compact mode separates block elements with single line
            // breaks rather than blank lines.
            tvTaskSteps.text = HtmlCompat.fromHtml(item.steps, HtmlCompat.FROM_HTML_MODE_COMPACT)
            tvTaskRewardValue.text = item.payout.amount.formatDecimal()
            // Row, title and reward colours are fixed here and do not depend on the status.
            root.setBackgroundColor(context.resources.getColor(R.color.colorPrimaryVariant_5))
            val textColor = context.resources.getColor(R.color.newTextColorLight)
            tvTaskTitle.setTextColor(textColor)
            tvTaskRewardValue.setTextColor(textColor)
            cardTaskStatus.setCardBackgroundColor(
                context.resources.getColor(
                    R.color.colorPrimaryVariant
                )
            )
            tvTaskStatusLabel.setTextColor(context.resources.getColor(R.color.white))
            // Clearing first matters for the four statuses below that set no icon:
            // MOCK_SERVER_VERIFIED, UNCLAIMED, UNINSTALLED and INVALID show an empty icon instead
            // of one left from the row this holder showed before.
            imgTaskStateIcon.setImageDrawable(null)
            // Because this when is used as a value, it must cover every RewardStatus constant, so
            // a new constant in that enum will not compile until it gets a branch here. Each
            // branch returns the label text and, where it sets one, picks the matching icon.
            tvTaskStatusLabel.text = when (item.status) {
                RewardStatus.NIL -> {
                    imgTaskStateIcon.setImageResource(R.drawable.ic_checkbox_off_circle)
                    context.getString(R.string._new)
                }
                RewardStatus.ONGOING -> {
                    imgTaskStateIcon.setImageResource(R.drawable.ic_checkbox_off_circle)
                    context.getString(R.string.ongoing)
                }
                RewardStatus.LOCAL_VERIFIED -> {
                    imgTaskStateIcon.setImageResource(R.drawable.ic_checkbox_off_circle)
                    context.getString(R.string.pending_verification)
                }
                // Server-verified and completed rewards share the checked icon and the completed
                // label.
                RewardStatus.SERVER_VERIFIED,
                RewardStatus.COMPLETED -> {
                    imgTaskStateIcon.setImageResource(R.drawable.ic_checkbox_on_circle)
                    context.getString(R.string.completed)
                }
                RewardStatus.EXPIRED -> {
                    imgTaskStateIcon.setImageResource(R.drawable.ic_checkbox_off_circle)
                    context.getString(R.string.expired)
                }
                RewardStatus.LOCKED -> {
                    imgTaskStateIcon.setImageResource(R.drawable.ic_lock_fill)
                    context.getString(R.string.locked)
                }
                RewardStatus.MOCK_SERVER_VERIFIED -> context.getString(R.string.mock_completed)
                RewardStatus.UNCLAIMED -> context.getString(R.string.unclaimed)
                RewardStatus.UNINSTALLED -> context.getString(R.string.uninstalled)
                RewardStatus.INVALID -> context.getString(R.string.invalid_status)
            }

            // The coin icon is the same for every row, whatever the status.
            imgCoinIcon.setImageResource(R.drawable.ic_app_coin)
        }
    }
}
