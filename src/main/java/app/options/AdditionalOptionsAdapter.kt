/*
 * Renders a list of AdditionalOptionsModel rows, with ListAdapter diffing updates through
 * diffUtilAdditionalOptionsModel. Each bind fills the count badge and title. GeeMee-type rows host
 * a banner view in imgContainer, with a progress spinner until the banner arrives. Other rows load
 * an icon with Glide and forward image taps to onItemClick. Holders are recycled between both
 * kinds, so each branch undoes what the other sets up: the banner branch drops the click listener
 * and Glide request, and the other branch empties the container and hides the progress.
 */
package app.options

import ai.geemee.GeeMee
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dalvovex.earn.money.model.AdditionalOptionsModel
import com.dalvovex.earn.money.model.AdditionalOptionsType
import com.dalvovex.earn.money.model.diffUtilAdditionalOptionsModel
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.ListItemAdditionalOptionsBinding
import welvevex.KoinComponentHolder

/**
 * Receives the bound item; only non-GeeMee rows ever call it.
 */
class AdditionalOptionsAdapter(
    private val onItemClick: (item: AdditionalOptionsModel?) -> Unit
) : ListAdapter<AdditionalOptionsModel, AdditionalOptionsAdapter.AdditionalOptionsViewHolder>(
    diffUtilAdditionalOptionsModel
) {

    class AdditionalOptionsViewHolder(val binding: ListItemAdditionalOptionsBinding) :
        RecyclerView.ViewHolder(binding.root) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdditionalOptionsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.list_item_additional_options,
            parent,
            false
        )
        // Binds the required children; a missing one throws with its id.
        return AdditionalOptionsViewHolder(ListItemAdditionalOptionsBinding.bind(view))
    }

    override fun onBindViewHolder(holder: AdditionalOptionsViewHolder, position: Int) {
        val binding = holder.binding
        val item = getItem(position)
        val onClickItem = onItemClick
        // A null item fails this check and falls to the else branch, where item?.let skips all
        // work, so the row keeps whatever an earlier bind left.
        if (item?.itemType == AdditionalOptionsType.GeeMee){
            item?.let {
                // INVISIBLE rather than GONE keeps the badge's layout space, so rows line up
                // whether or not it shows.
                if (it.count > 0 || it.isNew) {
                    binding.countBadgeTextView.visibility = View.VISIBLE
                } else {
                    binding.countBadgeTextView.visibility = View.INVISIBLE
                }
                // The cutoff is inclusive: 100 and 150 both show the greater-than-100 string,
                // while 42 shows "42".
                val count = if (item.count >= 100) {
                    binding.countBadgeTextView.context.getString(R.string.text_greater_than_100_count)
                } else {
                    it.count.toString()
                }
                // The new tag takes precedence, so isNew with count 5 shows the tag, not "5".
                binding.countBadgeTextView.text =
                    if (item.isNew) binding.countBadgeTextView.context.getString(R.string.new_tag) else count
                // A non-empty titleText wins over the resource id; if getString fails, runCatching
                // swallows it and the title keeps its recycled text.
                if (!item.titleText.isNullOrEmpty()) {
                    binding.optionsTitle.text = item.titleText
                } else {
                    runCatching {
                        binding.optionsTitle.text =
                            binding.optionsTitle.context.getString(item.title)
                    }
                }
                // Stays visible until getViewAd attaches a non-null view; a null view leaves the
                // spinner up and the container empty.
                binding.progress.visibility = View.VISIBLE
                // Without these two calls, a recycled icon row would keep its tap handler, and a
                // late Glide load could draw over the banner row.
                binding.optionImageView.setOnClickListener(null)
                Glide.with(binding.optionImageView).clear(binding.optionImageView)
                // Puts the banner view into the container, detaching it from any previous parent.
                val getViewAd =   { view: View? ->
                    binding.imgContainer.removeAllViews()
                    if (view != null) {
                        // addView throws IllegalStateException for a child that already has a
                        // parent, which happens when the same banner view was shown in another
                        // row.
                        if (view.parent != null) {
                            (view.parent as ViewGroup).removeView(view)
                        }
                        binding.imgContainer.addView(view)
                        binding.progress.visibility = View.GONE
                    }
                }
                // A ready banner is attached synchronously during this bind.
                if (GeeMee.isBannerReady("YOUR_GEEMEE_PLACEMENT_ID")) {
                    val view = GeeMee.showBanner("YOUR_GEEMEE_PLACEMENT_ID")
                    getViewAd.invoke(view)
                } else {
                    // The banner is delivered to this callback once loading finishes.
                    KoinComponentHolder.viewCallback = getViewAd
                    // viewCallback holds one callback, so a later bind replaces an earlier one that
                    // has not received its banner yet.
                    GeeMee.loadBanner("YOUR_GEEMEE_PLACEMENT_ID")
                }
            }
        } else {
            item?.let {
                // Clears any banner and spinner left from a recycled GeeMee row.
                binding.imgContainer.removeAllViews()
                binding.progress.visibility = View.GONE

                if (it.count > 0 || it.isNew ) {
                    binding.countBadgeTextView.visibility = View.VISIBLE
                } else {
                    binding.countBadgeTextView.visibility = View.INVISIBLE
                }
                val count = if (item.count >= 100) {
                    binding.countBadgeTextView.context.getString(R.string.text_greater_than_100_count)
                } else {
                    it.count.toString()
                }
                binding.countBadgeTextView.text =
                    if (item.isNew) binding.countBadgeTextView.context.getString(R.string.new_tag) else count
                // A non-empty iconUrl is preferred; otherwise item.icon is loaded.
                Glide.with(binding.optionImageView)
                    .load(if (!item.iconUrl.isNullOrEmpty()) item.iconUrl else item.icon)
                    .into(binding.optionImageView)
                if (!item.titleText.isNullOrEmpty()) {
                    binding.optionsTitle.text = item.titleText
                } else {
                    runCatching {
                        binding.optionsTitle.text =
                            binding.optionsTitle.context.getString(item.title)
                    }
                }
                // Only the image is clickable, and the lambda captures this bind's item.
                binding.optionImageView.setOnClickListener {
                    onClickItem.invoke(item)
                }
            }
        }
    }
}
