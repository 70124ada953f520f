/*
 * Shows news items in a RecyclerView, where the last entry can be drawn as a full-size loading row
 * instead. Callers fill newsItems directly and toggle isLoaderShown. getItemViewType picks the
 * layout for each position, onCreateViewHolder inflates it and checks that the required child
 * views exist, and onBindViewHolder fills only news rows with the image, title, source, HTML
 * description and relative time. The loader takes a real slot in newsItems, which removeTrailingAd
 * removes and notifies.
 */
package ui.news

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import coil.load
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.card.MaterialCardView
import com.dalvovex.earn.money.model.NewsListModel
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.ListItemLoadingViewBinding
import com.dalvovex.earn.money.two.databinding.ListItemNewsVerticalSmallBinding
import com.dalvovex.earn.money.view.PrimaryCard
import app.core.Utility
import android.text.method.LinkMovementMethod

class NewsListAdapter(
    private val onItemClick: (NewsListModel.NewsListModelItem) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This list is public and mutable, so callers that change it must send their own change
     * notifications; only removeTrailingAd notifies here.
     */
    val newsItems = ArrayList<NewsListModel.NewsListModelItem>()
    /**
     * These are the view type codes returned by getItemViewType; adViewType selects the loading
     * layout.
     */
    private val newsViewType = 2
    private val adViewType = 4
    /**
     * When true, the entry at newsItems.lastIndex is rendered as the loader and is not bound as
     * news.
     */
    var isLoaderShown = false

    override fun getItemCount(): Int = newsItems.size

    /**
     * With isLoaderShown set, the last entry of newsItems is drawn with the loading layout instead
     * of as news, yet still counts in getItemCount.
     */
    override fun getItemViewType(position: Int): Int {
        // For example, with 10 items and the loader shown, position 9 gets 4 and positions 0 to 8
        // get 2.
        return  if (position == newsItems.lastIndex && isLoaderShown) adViewType
        else newsViewType
    }

    /**
     * Loading rows get no binding; only a NewsViewHolder is filled.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NewsViewHolder) {
            val item = newsItems[position]
            holder.binding.apply {
                Log.d("dummy", "bind: ${item.title}")
                // The listener captures this position's item, so rebinding the holder replaces it
                // with the new item.
                root.setOnClickListener { onItemClick(item) }
                // Coil loads the image asynchronously and shows the placeholder while loading and
                // after a failure.
                newsImageView.load(item.imageUrl) {
                    placeholder(R.drawable.ic_news_placeholder)
                    error(R.drawable.ic_news_placeholder)
                }
                newsTitleTextView.text = item.title
                newsProviderTextView.text = item.source
                newsDescriptionTextView.convertHtml()
                // Legacy mode separates block-level elements with blank lines.
                newsDescriptionTextView.text = HtmlCompat.fromHtml(item.content, HtmlCompat.FROM_HTML_MODE_LEGACY)
                // A zero or negative timestamp hides the time label, though its text is still set
                // below.
                newsTimeTextView.isVisible = (item.publishedAt)>0L
                // publishedAt is scaled by 1000 and treated as seconds, so 1,700,000,000 becomes
                // 1,700,000,000,000 milliseconds.
                newsTimeTextView.text = Utility.formatTimeAgo(newsTimeTextView.context, item.publishedAt*1000)
            }
        }

    }

    /**
     * Any view type other than newsViewType falls through to the loading layout below.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == newsViewType) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_news_vertical_small, parent, false)
            // Each required child is looked up in turn; the first one missing is reported
            var missingId = R.id.adView
            // return@run leaves the block at the first null lookup, with missingId still naming
            // that view; if every lookup succeeds, the return inside the block exits
            // onCreateViewHolder directly.
            run {
                // Checked only for presence.
                ViewBindings.findChildViewById<MaterialCardView>(itemView, R.id.adView) ?: return@run
                missingId = R.id.contentCard
                val contentCard = ViewBindings.findChildViewById<PrimaryCard>(itemView, R.id.contentCard)
                    ?: return@run
                missingId = R.id.newsDescriptionTextView
                val newsDescriptionTextView =
                    ViewBindings.findChildViewById<AppCompatTextView>(itemView, R.id.newsDescriptionTextView)
                        ?: return@run
                missingId = R.id.newsImageView
                val newsImageView = ViewBindings.findChildViewById<AppCompatImageView>(itemView, R.id.newsImageView)
                    ?: return@run
                missingId = R.id.newsProviderTextView
                val newsProviderTextView =
                    ViewBindings.findChildViewById<AppCompatTextView>(itemView, R.id.newsProviderTextView)
                        ?: return@run
                missingId = R.id.newsTimeTextView
                val newsTimeTextView =
                    ViewBindings.findChildViewById<AppCompatTextView>(itemView, R.id.newsTimeTextView)
                        ?: return@run
                missingId = R.id.newsTitleTextView
                val newsTitleTextView =
                    ViewBindings.findChildViewById<AppCompatTextView>(itemView, R.id.newsTitleTextView)
                        ?: return@run
                missingId = R.id.openNewsLayout
                val openNewsLayout = ViewBindings.findChildViewById<ConstraintLayout>(itemView, R.id.openNewsLayout)
                    ?: return@run
                missingId = R.id.swipeUpLottieView
                val swipeUpLottieView =
                    ViewBindings.findChildViewById<LottieAnimationView>(itemView, R.id.swipeUpLottieView)
                        ?: return@run
                // Binding happens only after every lookup has succeeded, so bind sees a complete
                // layout.
                val binding = ListItemNewsVerticalSmallBinding.bind(itemView)
                return NewsViewHolder(binding)
            }
            // This is reached only when a lookup failed; getResourceName turns the id into its
            // resource name for the message.
            throw NullPointerException("Missing required view with ID: ${itemView.resources.getResourceName(missingId)}")
        }
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_loading_view, parent, false)
        // ViewPager2 pages must fill the pager, so the loader row takes the whole page.
        itemView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The progress bar is checked for presence before binding, and a missing one throws.
        val progressBar = ViewBindings.findChildViewById<ProgressBar>(itemView, R.id.progressBar)
            ?: throw NullPointerException(
                "Missing required view with ID: ${itemView.resources.getResourceName(R.id.progressBar)}"
            )
        val binding = ListItemLoadingViewBinding.bind(itemView)
        return LoadingViewHolder(binding)
    }

    /**
     * As an inner class, each holder keeps a reference to its adapter.
     */
    inner class NewsViewHolder(val binding: ListItemNewsVerticalSmallBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Removes the last item, the one shown as the ad row, and clears isLoaderShown; does nothing if
     * isLoaderShown is false or newsItems is empty.
     */
    fun removeTrailingAd() {
        if (isLoaderShown && newsItems.isNotEmpty()) {
            isLoaderShown = false
            // The index is taken before removal, so with 5 items the removed and notified position
            // is 4.
            val removeIndex = newsItems.lastIndex
            newsItems.removeAt(removeIndex)
            // Notifying a one-item range at the old last index lets RecyclerView update just that
            // row.
            notifyItemRangeRemoved(removeIndex, 1)
        }
    }
}

/**
 * Lets the links of the HTML text set afterwards be tapped.
 */
private fun AppCompatTextView.convertHtml() {
    movementMethod = LinkMovementMethod.getInstance()
}
