/*
 * Shows referral progress rows in a RecyclerView backed by a diffing ListAdapter, with an optional
 * trailing loading row. The footer is itself an entry of the submitted list. hasFooter only tells
 * getItemViewType to treat the last position as the footer, and removeLastItem clears the flag and
 * drops that last entry when it equals ReferralProgressModel.DEFAULT. Callers that append a
 * loading entry must set hasFooter to match it, or the last real referral is drawn with the
 * loading layout.
 */
package app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.core.AppUtils.spanAfterSeparator
import app.core.Utility
import com.dalvovex.earn.money.model.ReferralProgressModel
import com.dalvovex.earn.money.model.diffUtilReferralProgressModel
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.view.avatar.UserProfileAvatar
import com.dalvovex.earn.money.two.databinding.ListItemLoadingViewBinding
import com.dalvovex.earn.money.two.databinding.ListItemReferralsBinding

class ReferralProgressAdapter :
        ListAdapter<ReferralProgressModel, RecyclerView.ViewHolder>(diffUtilReferralProgressModel) {

    /**
     * Read on every getItemViewType call; changing it does not rebind existing rows, so it has to
     * change together with a submitList that adds or removes the footer entry.
     */
    var hasFooter: Boolean = false
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private val TYPE_FOOTER = 0
    private val TYPE_ITEM = 1

    /**
     * For a list of 5 with hasFooter true, positions 0 to 3 are items and 4 is the footer. An
     * empty list has lastIndex -1, so no position matches.
     */
    override fun getItemViewType(position: Int): Int {
        return if (hasFooter && position == currentList.lastIndex) {
            TYPE_FOOTER
        } else {
            TYPE_ITEM
        }
    }

    class PlaceholderViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class ReferralViewHolder(val binding: ListItemReferralsBinding) :
            RecyclerView.ViewHolder(binding.root)

    class FooterViewHolder(binding: ListItemLoadingViewBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Counts every submitted entry, including the footer entry, so the footer occupies a real list
     * position.
     */
    override fun getItemCount(): Int {
        return currentList.size
    }

    /**
     * Footer rows have nothing to bind, and any other holder type falls through the when
     * untouched.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ReferralViewHolder -> {
                val referral = getItem(position)
                holder.binding.apply {
                    val offersCompleted = referral.offersCompleted // Completed offers
                    val offersRequired = referral.offersRequired // Required offers
                    val userName = referral.userName
                    tvName.text = userName

                    // Set text for completed and required offers
                    val formattedText = tvOffersCompleted.context.getString(R.string.total_completed_offers, offersCompleted, offersRequired)
                    tvOffersCompleted.text = formattedText.spanAfterSeparator("/")

                    // Set text for earned amount
                    earnedSikkaTextView.text =
                        Utility.formatDecimal(referral.earning.amount).spanAfterSeparator(".")

                    // Only exact equality counts as done. With 3 of 3, the reward icon and the
                    // earned label show. With 2 of 3, or any other mismatch, the user's name goes
                    // into the avatar and the will-earn label shows. Both branches set the avatar
                    // and the status text, which matters because holders are recycled.
                    if (offersCompleted == offersRequired) {
                        // User has completed the offers
                        userProfileAvatarView.setImage(R.drawable.ic_reward_claimed)

                        referralSikkaStatusTextView.text = tvName.context.getString(R.string.you_earned)
                    } else {
                        // User hasn't completed all required offers
                        userProfileAvatarView.setName(userName)
                        referralSikkaStatusTextView.text = tvName.context.getString(R.string.you_will_earn)
                    }
                }
            }
            is FooterViewHolder -> {
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // The footer is built with the generated binding's inflate directly, while item rows are
        // inflated by resource ID and checked before binding.
        return when (viewType) {
            TYPE_FOOTER -> {
                val binding = ListItemLoadingViewBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                FooterViewHolder(binding)
            }
            TYPE_ITEM -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_referrals, parent, false)

                // Reports the first child view that could not be found in the inflated layout
                fun missingView(viewId: Int): Nothing =
                        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(viewId))

                // Every view is checked for presence first, so the exception names the resource.
                if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.constraintLayoutName) == null) {
                    missingView(R.id.constraintLayoutName)
                }
                if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.constraintLayoutOffersCompleted) == null) {
                    missingView(R.id.constraintLayoutOffersCompleted)
                }
                if (ViewBindings.findChildViewById<View>(view, R.id.divider) == null) {
                    missingView(R.id.divider)
                }
                if (ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.earnConstraintLayout) == null) {
                    missingView(R.id.earnConstraintLayout)
                }
                ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.earnedSikkaTextView)
                        ?: missingView(R.id.earnedSikkaTextView)
                ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.referralSikkaStatusTextView)
                        ?: missingView(R.id.referralSikkaStatusTextView)
                ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_name)
                        ?: missingView(R.id.tv_name)
                ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_offers_completed)
                        ?: missingView(R.id.tv_offers_completed)
                ViewBindings.findChildViewById<UserProfileAvatar>(view, R.id.user_profile_avatar_view)
                        ?: missingView(R.id.user_profile_avatar_view)

                // Reached only after all nine IDs above were found, so bind runs on a layout that
                // has each of them.
                val binding = ListItemReferralsBinding.bind(view)
                ReferralViewHolder(binding)
            }
            else -> {
                // getItemViewType here returns only TYPE_FOOTER or TYPE_ITEM, so this empty View
                // holder covers any other viewType value.
                val view = View(parent.context)
                PlaceholderViewHolder(view)
            }
        }

    }

    /**
     * Clears hasFooter before anything else, so later getItemViewType calls treat the last
     * position as an item even when no entry is removed. Returns early when there was no footer or
     * the list is empty.
     */
    fun removeLastItem() {
        if (!hasFooter) return
        hasFooter = false
        val lastIndex = currentList.lastIndex
        if (lastIndex < 0) return
        // submitList applies a list after diffing it off the main thread: the row may not be in
        // currentList yet, and then nothing is dropped (the list submitted here supersedes it).
        val list = currentList.toMutableList().apply {
            // Only a trailing entry equal to ReferralProgressModel.DEFAULT is dropped, so a real
            // referral at the end is kept; the copy is resubmitted either way.
            if (this[lastIndex] == ReferralProgressModel.DEFAULT) removeAt(lastIndex)
        }
        submitList(list)
    }
}
