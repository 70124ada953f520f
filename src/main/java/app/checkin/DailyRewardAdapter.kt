/*
 * Shows the daily check-in streak entries in items, one row each. onCreateViewHolder inflates the
 * row and checks that its image, day text and reward text exist before binding. onBindViewHolder
 * then styles each row as claimed or unclaimed, gives the last row its own icons, and fills in the
 * day label and the formatted payout. Nothing here calls a notify method, so code that changes
 * items must notify the adapter itself.
 */
package app.checkin

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.core.Utility
import com.dalvovex.earn.money.model.DailyRewardStatusModel
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.ListItemDailyCheckinRewardsBinding

class DailyRewardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * getItemCount is the size of this list, and onBindViewHolder indexes it by position.
     */
    val items = ArrayList<DailyRewardStatusModel.Streak>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_daily_checkin_rewards, parent, false)
        // Id of the view that was looked up last, reported if it is missing
        var missingId = R.id.img_checkin
        // Views are checked in order, and the first one not found ends the chain with missingId
        // naming it; for example, a row without tv_day_text reports that id.
        val imgCheckin = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.img_checkin)
        if (imgCheckin != null) {
            missingId = R.id.tv_day_text
            val tvDayText = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_day_text)
            if (tvDayText != null) {
                missingId = R.id.tv_reward_count_digit
                val tvRewardCountDigit = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_reward_count_digit)
                if (tvRewardCountDigit != null) {
                    val binding = ListItemDailyCheckinRewardsBinding.bind(view)
                    return DailyRewardViewHolder(binding)
                }
            }
        }
        // Reached only if one of the three views is missing.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val reward = items[position]
        // The cast holds because onCreateViewHolder returns only DailyRewardViewHolder.
        val dailyRewardHolder = holder as DailyRewardViewHolder
        val binding = dailyRewardHolder.binding
        // The last day of the streak uses the final reward icons
        if (reward.isDone) {
            // With seven items, only the row at index 6 gets the final icon.
            if (dailyRewardHolder.adapterPosition == items.lastIndex) {
                dailyRewardHolder.showClaimed(R.drawable.ic_final_reward_claimed)
            } else {
                dailyRewardHolder.showClaimed(R.drawable.ic_daily_reward_claimed)
            }
        } else {
            if (dailyRewardHolder.adapterPosition == items.lastIndex) {
                dailyRewardHolder.showUnclaimed(R.drawable.ic_final_reward_not_claimed)
            } else {
                dailyRewardHolder.showUnclaimed(R.drawable.ic_daily_reward_unclaimed)
            }
        }
        binding.tvDayText.text = binding.tvDayText.context.getString(R.string.day_with_day_number, reward.day.toString())
        // The payout amount goes through Utility.formatDecimal before display.
        binding.tvRewardCountDigit.text = Utility.formatDecimal(reward.payout.amount)
    }

    inner class DailyRewardViewHolder(val binding: ListItemDailyCheckinRewardsBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Claimed rows are fully opaque with colorSecondary text; both methods set alpha, image
         * and colors, so a recycled row never keeps the other state.
         */
        fun showClaimed(drawableId: Int) {
            binding.imgCheckin.alpha = 1f
            binding.tvDayText.alpha = 1f
            binding.tvRewardCountDigit.alpha = 1f
            binding.imgCheckin.setImageResource(drawableId)
            binding.tvDayText.setTextColor(binding.tvDayText.context.getColor(R.color.colorSecondary))
            binding.tvRewardCountDigit.setTextColor(binding.tvRewardCountDigit.context.getColor(R.color.colorSecondary))
        }

        /**
         * Unclaimed rows drop to half opacity and use colorOnPrimary text.
         */
        fun showUnclaimed(drawableId: Int) {
            binding.imgCheckin.alpha = 0.5f
            binding.tvDayText.alpha = 0.5f
            binding.tvRewardCountDigit.alpha = 0.5f
            binding.imgCheckin.setImageResource(drawableId)
            binding.tvDayText.setTextColor(binding.tvDayText.context.getColor(R.color.colorOnPrimary))
            binding.tvRewardCountDigit.setTextColor(binding.tvRewardCountDigit.context.getColor(R.color.colorOnPrimary))
        }
    }
}
