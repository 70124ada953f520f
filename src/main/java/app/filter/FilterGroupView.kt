/*
 * Android view that shows one filter group as a title above a FilterView of chips. The init block
 * inflates the layout into this FrameLayout, checks that the required children exist and keeps the
 * binding. Callers set the title and chip items through binding. They drive selection through
 * three methods, which all forward to the same FilterView.
 */
package app.filter

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.offers3.OfferFilters
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.ViewFilterWithTitleBinding
import com.dalvovex.earn.money.view.filter.FilterView

class FilterGroupView @JvmOverloads constructor(
    context: Context,
) : FrameLayout(context, null) {

    /**
     * Public so that the owning screen can set the title text and chip items directly.
     */
    val binding: ViewFilterWithTitleBinding


    init {
        val view = LayoutInflater.from(context).inflate(R.layout.view_filter_with_title, this, false)
        addView(view)
        // Look up the layout's views; fails with the id of the first missing one.
        val divider = ViewBindings.findChildViewById<android.view.View>(view, R.id.divider)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.divider))
        val filterOptions = ViewBindings.findChildViewById<FilterView>(view, R.id.rvFilterOpts)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rvFilterOpts))
        val title = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvTitle)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvTitle))
        binding = ViewFilterWithTitleBinding.bind(view)

        // The preview reads the first entry of OfferFilters.filterGroups, so that list must not be
        // empty when the editor renders this view.
        if (isInEditMode) {
            // Show preview data only in Android Studio
            val previewGroups = OfferFilters.filterGroups[0].filterItems

            val label: TextView = binding.tvTitle as AppCompatTextView
            label.text = resources.getString(R.string.app_name)

            val chipView: FilterView = binding.rvFilterOpts as FilterView
            chipView.setFilterItems(previewGroups)
        }
    }

    /**
     * Empties the chip view's selected set and reports null to the change listener, so a listening
     * screen drops this group's choice. It then removes the chip views and renders them again from
     * filterItems.
     */
    fun clearSelection() {
        val chipView: FilterView = binding.rvFilterOpts as FilterView
        val selecedIds = chipView.selectedItems
        selecedIds.clear()
        chipView.onFilterChangeListener?.invoke(null)
        chipView.removeAllViews()
        chipView.renderChips(chipView.filterItems)
    }

    fun setSelectedItem(items: List<FilterItem>) {
        (binding.rvFilterOpts as FilterView).setSelectedItem(items)
    }

    fun setOnFilterChangeListener(listener: (List<FilterItem>?) -> Unit) {
        (binding.rvFilterOpts as FilterView).setOnFilterChangeListener(listener)
    }

}
