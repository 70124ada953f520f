/*
 * Shows a list of offer models in a RecyclerView and diffs updates with diffUtilOfferV6.
 * getItemViewType picks a code for each position. onCreateViewHolder turns that code into an offer
 * row, a loader row or an empty placeholder. onBindViewHolder fills offer rows with the icon,
 * payout, title, type tag line, time-to-complete, tags, votes and new badge. While pendingRemoval
 * is true, the last element of currentList is drawn as the loader. removeLastOffer clears the flag
 * and submits a copy without that element, so the flag and that call work as a pair.
 */
package offers

import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import app.core.AppUtils
import app.core.IncentUtils
import app.core.AppUtils.spanAfterSeparator
import app.core.formatDecimal
import androidx.viewbinding.ViewBindings
import app.offers.details.BalloonPagerClickListener
import app.offers3.OfferFilters

import com.google.android.material.card.MaterialCardView
import com.google.android.material.imageview.ShapeableImageView
import com.dalvovex.earn.money.model.OfferListType
import com.dalvovex.earn.money.model.OfferType
import com.dalvovex.earn.money.model.offers.OfferMetrics
import com.dalvovex.earn.money.model.offers.OfferModel
import com.dalvovex.earn.money.model.offers.diffUtilOfferV6
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.ItemOfferListLoaderBinding
import com.dalvovex.earn.money.two.databinding.ListItemOffersBinding
import com.dalvovex.earn.money.view.PrimaryCard
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon

import settings.AppSettings
import com.skydoves.balloon.BalloonAnimation


/**
 * onItemClicked is passed to an OfferClickListener, together with the bound item and holder, on
 * every bind.
 */
class OfferAdapter(
    private val onItemClicked: (item: OfferModel, position: Int) -> Unit
) : ListAdapter<OfferModel, RecyclerView.ViewHolder>(diffUtilOfferV6) {

    /**
     * View type codes returned by getItemViewType. The loader uses the literal 0, and any code
     * other than normalType or 0 produces a blank placeholder.
     */
    private val normalType = 1
    private val highlightType = 2
    /**
     * When true, the last position of currentList is shown as the loader instead of an offer.
     * removeLastOffer sets it back to false.
     */
    var pendingRemoval: Boolean = false
    /**
     * Only read by getItemViewType.
     */
    var offerListType: OfferListType = OfferListType.ACTIVE

    /**
     * Counts every element, including a last element that may be shown as the loader.
     */
    override fun getItemCount(): Int {
        return currentList.size
    }

    override fun getItemViewType(position: Int): Int {
        // while pendingRemoval is set, the last row uses view type 0
        if (pendingRemoval && position == currentList.lastIndex) {
            return 0
        }
        // Null elements are only checked when no removal is pending. They map to highlightType,
        // which onCreateViewHolder turns into a blank placeholder.
        if (!pendingRemoval && currentList[position] == null) {
            return highlightType
        }
        // A row whose platform id passes IncentUtils.containsPackage in an ACTIVE list is drawn
        // with the offer layout, like every other row.
        return if (IncentUtils.containsPackage(currentList[position].platform.id, false) && offerListType == OfferListType.ACTIVE) {
            normalType
        } else {
            normalType
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any code that is neither normalType nor 0, including highlightType, falls to the else
        // branch.
        return when (viewType) {
            normalType -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.list_item_offers, parent, false)
                // look up every view of the item layout, failing on the first missing one
                var missingId = R.id.appLogoBgImageView
                // missingId is updated before each lookup. When a lookup returns null, return@bind
                // leaves the block and the throw below names the view that was absent. If every
                // lookup succeeds, the block returns the holder directly and the throw is never
                // reached.
                run bind@{
                    ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.appLogoBgImageView)
                        ?: return@bind
                    missingId = R.id.appLogoImageView
                    val appLogoImageView =
                        ViewBindings.findChildViewById<ShapeableImageView>(view, R.id.appLogoImageView)
                            ?: return@bind
                    missingId = R.id.badgeNew
                    val badgeNew =
                        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.badgeNew)
                            ?: return@bind
                    missingId = R.id.bottomSection
                    ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.bottomSection)
                        ?: return@bind
                    missingId = R.id.currencyLottie
                    ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.currencyLottie)
                        ?: return@bind
                    missingId = R.id.flow_app
                    ViewBindings.findChildViewById<Flow>(view, R.id.flow_app)
                        ?: return@bind
                    missingId = R.id.offerTypeBox
                    ViewBindings.findChildViewById<MaterialCardView>(view, R.id.offerTypeBox)
                        ?: return@bind
                    missingId = R.id.offerTypeTv
                    val offerTypeTv =
                        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.offerTypeTv)
                            ?: return@bind
                    missingId = R.id.payoutFlow
                    ViewBindings.findChildViewById<Flow>(view, R.id.payoutFlow)
                        ?: return@bind
                    missingId = R.id.priceTextView
                    val priceTextView =
                        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.priceTextView)
                            ?: return@bind
                    missingId = R.id.titleTextView
                    val titleTextView =
                        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.titleTextView)
                            ?: return@bind
                    missingId = R.id.topSection
                    ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.topSection)
                        ?: return@bind
                    missingId = R.id.tv_tags
                    val tvTags =
                        ViewBindings.findChildViewById<TextView>(view, R.id.tv_tags)
                            ?: return@bind
                    missingId = R.id.tv_ttc
                    val tvTtc =
                        ViewBindings.findChildViewById<TextView>(view, R.id.tv_ttc)
                            ?: return@bind
                    missingId = R.id.tvVote
                    val tvVote =
                        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvVote)
                            ?: return@bind
                    // The binding is created only after every lookup has passed.
                    val binding = ListItemOffersBinding.bind(view)
                    return OfferViewHolder(binding)
                }
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }

            // Loader row for the last position while pendingRemoval is set.
            0 -> {
                val binding =
                    ItemOfferListLoaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                BindingViewHolder(binding)
            }

            else -> {
                // A bare View with no content, used for highlightType and any other unknown code.
                val view = View(parent.context)
                PlaceholderViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is OfferViewHolder) {
            // this is an offer item, bind and set click
            val item = currentList[position]
            // The listener is replaced on every bind, so a recycled holder reports the item it
            // shows now, not the one it showed before.
            holder.binding.root.setOnClickListener(
                OfferClickListener(
                    onItemClicked,
                    item,
                    holder
                )
            )
            // Offers without creatives pass an empty URL instead of null.
            AppUtils.loadImage(holder.binding.appLogoImageView, item.creatives?.iconUrl ?: "")
            holder.binding.priceTextView.text =
                item.payout.amount.formatDecimal().spanAfterSeparator(".")
            holder.binding.titleTextView.text = item.title
            val context = holder.binding.root.context
            // APK_INSTALL and APK_REGISTER reuse the CPI and CPR texts, and any other type falls
            // back to the CPI text.
            val tagLine = when (item.type) {
                OfferType.CPL -> context.getString(R.string.cpl_tag_line)
                OfferType.CPI -> context.getString(R.string.cpi_tag_line)
                OfferType.CPR -> context.getString(R.string.cpr_tag_line)
                OfferType.CPC -> context.getString(R.string.cpc_tag_line)
                OfferType.CPA -> context.getString(R.string.cpa_tag_line)
                OfferType.CPE -> context.getString(R.string.cpe_tag_line)

                OfferType.APK_INSTALL -> context.getString(R.string.cpi_tag_line)
                OfferType.APK_REGISTER -> context.getString(R.string.cpr_tag_line)
                else -> context.getString(R.string.cpi_tag_line)
            }

            holder.binding.offerTypeTv.text = tagLine

            // TTC, tags, upvotes
            val metrics: OfferMetrics? = item.metrics
            // A null metrics object or a null ttfpMs hides the TTC label below.
            val t = metrics?.ttfpMs
            // A new tooltip is built on every bind, with a maximum width of 250 and HTML text. It
            // is then handed to BalloonPagerClickListener for the TTC label.
            val builder = Balloon.Builder(context)
            builder.setMaxWidth(250)
            builder.setTextIsHtml(true)
            builder.setText(context.getString(R.string.ttc_hint_text))
            builder.setTextColor(ContextCompat.getColor(context, R.color.colorBackground))
            builder.setTextSize(15f)
            builder.setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
            builder.setArrowSize(10)
            builder.setArrowPosition(0.5f)
            builder.setCornerRadius(8f)
            builder.setBackgroundColor(ContextCompat.getColor(context, R.color.white))
            builder.setBalloonAnimation(BalloonAnimation.OVERSHOOT)
            val balloon = builder.build()
            // Cleared first so a recycled holder does not keep the previous offer's text.
            // bindOfferExtras reads this text to decide whether the tags start with a separator.
            holder.binding.tvTtc.text = ""
            if (null != t) {
                holder.binding.tvTtc.visibility = View.VISIBLE
                holder.binding.tvTtc.text = IncentUtils.formatDuration(t)
                holder.binding.tvTtc.setOnClickListener(
                    BalloonPagerClickListener(
                        balloon, 1, holder.binding
                    )
                )
                // Values below 5000 get the lightning icon. For example, 4999 shows lightning,
                // while 5000 or more shows the clock.
                if (t < 5000) {
                    holder.binding.tvTtc.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_lightning, 0, 0, 0
                    )

                } else {
                    holder.binding.tvTtc.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_clock, 0, 0, 0
                    )
                }
            } else {
                holder.binding.tvTtc.visibility = View.GONE
            }
            // Binds the tag labels and the upvote count
            fun bindOfferExtras(tags: List<String>?, upvotes: Int?) {
                // This replaces any listener set above, so this balloon listener is the one that
                // stays, even when tvTtc is hidden.
                holder.binding.tvTtc.setOnClickListener(BalloonPagerClickListener(balloon, 1, holder.binding))

                // Each tag id is resolved to the label of the last matching entry in
                // OfferFilters.allTags. Ids with no match, or whose label resolves to an empty
                // string, are dropped.
                val extras = mutableListOf<String>()
                tags?.forEach { tagId ->
                    val tagName = OfferFilters.allTags.findLast { it.id == tagId }?.label?.let {
                        holder.binding.root.context.getString(it)
                    }
                    if (!tagName.isNullOrEmpty()) extras.add(tagName)
                }

                // join with dot separator
                val extraText = extras.joinToString(" • ")
                // The text starts with a separator only when tvTtc shows text. For example,
                // resolved labels X and Y give " • X • Y" next to a TTC value and "X • Y" without
                // one.
                holder.binding.tvTags.text = if (holder.binding.tvTtc.text.isNotBlank()) {
                    " • ${extraText}"
                } else extraText
                // Visibility follows the raw tag list, not the resolved labels. A non-empty list
                // whose ids all fail to resolve still shows the view with only the separator or
                // nothing.
                holder.binding.tvTags.visibility =
                    if (tags.isNullOrEmpty()) View.GONE else View.VISIBLE
                // With votes disabled, the view is hidden and its previous text is left unchanged.
                if (!AppSettings.isVoteEnabled()) {
                    holder.binding.tvVote.visibility = View.GONE
                    return
                }
                // Upvotes
                val upvotesCount = upvotes ?: 0
                holder.binding.tvVote.visibility =
                    if (upvotesCount == 0) View.GONE else View.VISIBLE
                holder.binding.tvVote.text = IncentUtils.formatCount(upvotesCount)
            }
            val metrics2 = item.metrics
            val upvotes = metrics2?.upvotes
            bindOfferExtras(item.tags, upvotes)

            // Show "NEW" badge if offer is new
            holder.binding.badgeNew.visibility =
                if (item.tags?.contains("NEW") == true) View.VISIBLE else View.GONE
        } else if (holder is BindingViewHolder) {
            // nothing to bind
        }
    }

    /**
     * Does nothing unless pendingRemoval is set. Otherwise it clears the flag first, so
     * getItemViewType stops drawing the remaining last element as the loader.
     */
    fun removeLastOffer() {
        if (!pendingRemoval) {
            return
        }
        pendingRemoval = false
        val position = currentList.lastIndex
        // An empty list only gets the flag reset.
        if (position < 0) {
            return
        }
        // A modified copy is submitted because ListAdapter diffs the new list against currentList,
        // and submitList applies that change asynchronously.
        val newList = currentList.toMutableList()
        newList.removeAt(position)
        submitList(newList)
    }
}
