/*
 * Bottom-sheet screen where the user picks offer filters from the groups in
 * OfferFilters.filterGroups. onViewCreated builds one FilterGroupView per group and hooks up its
 * listener, which records that group's choice in selectedItems and refreshes the selected-count
 * label. onStart then resets every group to OfferFilterState.defaultSelection. Applying copies all
 * recorded choices into the shared OfferFilterState.filterItems, clearing all resets the groups
 * and empties that state, and closing reports the current state again if there is any.
 * filterChangeListener receives the outcome, or null when the filters are cleared.
 */
package app.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.BaseBottomSheet
import app.core.OfferFilterState
import app.offers3.OfferFilters
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBindings
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.view.PrimaryActionButton
import com.dalvovex.earn.money.view.PrimaryCard
import com.dalvovex.earn.money.view.filter.FilterView
import com.dalvovex.earn.money.two.databinding.FragmentFilterSelectionBinding

class FilterSelectionFragment : BaseBottomSheet() {
    private lateinit var binding: FragmentFilterSelectionBinding

    /**
     * Holds the latest selection reported by each group, keyed by group id, where null means that
     * group was cleared. The map keeps insertion order, so applied items follow the order in which
     * the groups first reported.
     */
    private val selectedItems = mutableMapOf<String, List<FilterItem>?>()

    // Group id -> sectionView
    private val groupViews = mutableMapOf<String, FilterGroupView>()

    /**
     * Called once the sheet is dismissed, with the applied filter list, or with null when
     * everything is cleared.
     */
    var filterChangeListener: ((List<FilterItem>?) -> Unit)? = null

    fun showFilterDrawer(activity: FragmentActivity) = show(activity.supportFragmentManager, tag)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = layoutInflater.inflate(R.layout.fragment_filter_selection, container, false)
        // Look up the layout's views; fails with the id of the first missing one.
        val actionButton = ViewBindings.findChildViewById<PrimaryActionButton>(view, R.id.actionButton)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.actionButton))
        val btnClearAll = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.btnClearAll)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btnClearAll))
        val btnClose = ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.btnClose)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btnClose))
        ViewBindings.findChildViewById<View>(view, R.id.dividerTop)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.dividerTop))
        val filtersLayout = ViewBindings.findChildViewById<LinearLayout>(view, R.id.filtersLayout)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.filtersLayout))
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.header)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.header))
        val tvFilterCount = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvFilterCount)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvFilterCount))
        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tvTitle)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.tvTitle))
        // The layout root must be a PrimaryCard, otherwise this cast throws ClassCastException.
        val card = view as PrimaryCard
        binding = FragmentFilterSelectionBinding.bind(card)
        return card
    }

    /**
     * Runs after onViewCreated, so groupViews is already filled; every time the sheet starts, each
     * group is cleared and then given the default selection.
     */
    override fun onStart() {
        super.onStart()
        groupViews.forEach { (_, sectionView) ->
            sectionView.apply {
                clearSelection()
                setSelectedItem(OfferFilterState.defaultSelection)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupFilterGroups()
    }

    override fun initViews() {
        // The apply handler is passed as a function reference because its signature already
        // matches View.OnClickListener.
        binding.actionButton.setOnClickListener(::onApplyClick)

        binding.btnClearAll.setOnClickListener {
            onClearAll()
        }

        binding.btnClose.setOnClickListener {
            onCloseClick()
        }
    }

    override fun bindListeners() {
        //left blank
    }

    /**
     * Emptying the container first stops repeated calls from stacking duplicate group views, and
     * groupViews entries are overwritten by group id.
     */
    private fun setupFilterGroups() {
        val container = binding.filtersLayout

        container.removeAllViews()

        OfferFilters.filterGroups.forEach { group ->
            val filterView = FilterGroupView(binding.root.context)

            container.addView(
                filterView,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                )
            )

            // Inside run, binding refers to the FilterGroupView's own binding, which is why the
            // count label below is reached through this@FilterSelectionFragment.
            filterView.run {
                val label: TextView = binding.tvTitle as AppCompatTextView
                val chipView: FilterView = binding.rvFilterOpts as FilterView

                label.text = resources.getString(group.label)
                chipView.setFilterItems(group.filterItems)
                setOnFilterChangeListener { filters ->
                    selectedItems[group.id] = filters
                    // The count is summed over all groups: two items in one group and null in
                    // another give 2, which shows the label, while 0 hides it.
                    var count = 0
                    selectedItems.forEach { (_, items) ->
                        count += items?.size ?: 0
                    }
                    val countStr = "$count"
                    this@FilterSelectionFragment.binding.tvFilterCount.apply {
                        visibility = if(count > 0) View.VISIBLE else View.GONE
                        text = getString(R.string.s_selected, countStr)
                    }
                }
                groupViews[group.id] = filterView
            }
        }
    }

    /**
     * Rebuilds the shared applied list from scratch by flattening every group's recorded items,
     * treating null as empty, then dismisses the sheet and reports the list.
     */
    private fun onApplyClick(view: View) {
        OfferFilterState.filterItems.clear()
        selectedItems.forEach { (_, items) ->
            OfferFilterState.filterItems.addAll(items.orEmpty())
        }
        dismiss()
        // This local name shadows the per-group map and holds the flattened applied list.
        val selectedItems = OfferFilterState.filterItems
        filterChangeListener?.invoke(selectedItems)
    }

    /**
     * Resets every group view to the default selection, then reports null and empties the applied
     * filters through switchToClaimNow.
     */
    private fun onClearAll() {
        groupViews.forEach { (_, sectionView) ->
            sectionView.apply {
                clearSelection()
                setSelectedItem(OfferFilterState.defaultSelection)
                dismiss()
            }
        }

        switchToClaimNow()
    }

    /**
     * When filters are applied, this reports them again and re-selects each applied item, one per
     * call, in every group view; when none are applied, it only dismisses.
     */
    private fun onCloseClick() {
        if (OfferFilterState.filterItems.isNotEmpty()) {
            dismiss()
            filterChangeListener?.invoke(OfferFilterState.filterItems)
            groupViews.forEach { (_, filterView) ->
                OfferFilterState.filterItems.forEach { item ->
                    filterView.setSelectedItem(listOf(item))
                }
            }
            return
        }
        dismiss()
    }

    /**
     * The listener is told null before the shared list is cleared.
     */
    private fun switchToClaimNow() {
        filterChangeListener?.invoke(null)
        dismiss()
        OfferFilterState.filterItems.clear()
    }
}
