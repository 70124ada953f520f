/*
 * A chip-style view that wraps a spinner of sort options and reports the chosen option to one
 * listener. setSortOptions puts SortOption.DEFAULT first, then the given options, and refills the
 * adapter with their localized labels in the same order, so spinner positions line up with the
 * sortOptions list. When the spinner reports a selection, an option whose key is "default" is
 * passed on as null and any other option is passed on as itself. The title, end icon and colors
 * are then updated through setUIState. Tapping anywhere on the view opens the spinner.
 */
package com.dalvovex.earn.money.view.sort

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.ViewSortBinding
import sorting.SortOption
import sorting.SortOrder

class SortView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /**
     * Indices must match adapter positions; setSortOptions replaces this list rather than editing
     * it in place.
     */
    private var sortOptions = mutableListOf<SortOption>()
    private var sortListener: ((SortOption?) -> Unit)? = null

    private val binding = ViewSortBinding.inflate(LayoutInflater.from(context), this, true)

    private val adapter: ArrayAdapter<String>

    init {
        // Starts empty, so the spinner has no entries until setSortOptions is called.
        sortOptions = mutableListOf()

        // Adapter built only from the current options
        adapter = ArrayAdapter(
            context,
            android.R.layout.simple_spinner_item,
            sortOptions.map { context.getString(it.labelRes) }
        ).apply {
            setDropDownViewResource(R.layout.item_sort_spinner)
        }
        binding.spinner.adapter = adapter

        binding.spinner.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Position i is taken to hold the label of sortOptions[i]. For example, after
                    // setSortOptions(listOf(a, b)), position 0 is DEFAULT and position 2 is b.
                    val selected = sortOptions[position]

                    // Picking the default entry clears sorting: the listener gets null and the
                    // chip goes back to its inactive look.
                    val isDefault = selected.key == "default"
                    if (isDefault) {
                        sortListener?.invoke(null)
                        // Reset UI - SetUI to default
                        binding.sortEndIcon.setImageResource(R.drawable.ic_sort_default)
                        binding.sortTitle.setText(R.string.sort)
                        setUIState(false)
                    } else {
                        sortListener?.invoke(selected)
                        // Reflect selected option in UI
                        binding.sortTitle.setText(selected.title)

                        // Any order other than ascending or descending falls back to the neutral
                        // sort icon.
                        val iconRes = when(selected.order) {
                            SortOrder.ASCENDING -> R.drawable.ic_sort_l2h
                            SortOrder.DESCENDING -> R.drawable.ic_sort_h2l
                            else -> R.drawable.ic_sort_default
                        }

                        binding.sortEndIcon.setImageResource(iconRes)
                        setUIState(true)
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }

        // Forwards a tap on the surrounding view to the spinner, so the whole chip opens the
        // dropdown.
        setOnClickListener {
            binding.spinner.performClick()
        }
    }

    /**
     * In the active state, text and both icons take the colorBackground color and the chip uses
     * rounded_chip. In the inactive state they take colorSecondary and the chip uses
     * rounded_outline. A new theme with no styles applied is created on each call to resolve these
     * resources.
     */
    private fun setUIState(active: Boolean) {
        val theme = resources.newTheme()
        val whiteColor = resources.getColor(R.color.colorBackground, theme)
        val primaryColor = resources.getColor(R.color.colorSecondary, theme)

        if (active) {
            binding.sortTitle.setTextColor(whiteColor)
            binding.sortEndIcon.imageTintList = ColorStateList.valueOf(whiteColor)
            binding.sortIcon.imageTintList = ColorStateList.valueOf(whiteColor)
            binding.chip.background = ResourcesCompat.getDrawable(resources, R.drawable.rounded_chip, theme)
        } else {
            binding.sortTitle.setTextColor(primaryColor)
            binding.sortEndIcon.imageTintList = ColorStateList.valueOf(primaryColor)
            binding.sortIcon.imageTintList = ColorStateList.valueOf(primaryColor)
            binding.chip.background = ResourcesCompat.getDrawable(resources, R.drawable.rounded_outline, theme)
        }
    }

    /**
     * An empty input leaves only the default entry. The adapter is cleared and refilled so its
     * labels stay in the same order as sortOptions.
     */
    fun setSortOptions(options: List<SortOption>) {
        sortOptions = mutableListOf(SortOption.DEFAULT)
        sortOptions.addAll(options)
        adapter.clear()
        adapter.addAll(sortOptions.map { context.getString(it.labelRes) })
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one.
     */
    fun setSortSelectionListener(listener: (SortOption?) -> Unit) {
        sortListener = listener
    }
}
