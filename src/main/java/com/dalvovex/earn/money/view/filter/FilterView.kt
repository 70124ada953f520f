/*
 * A single-selection row of chips built from a list of FilterItem values, which reports the picked
 * item through a callback. Each chip's id is its index in filterItems, which lets the
 * checked-change listener map back to an item. setFilterItems and setSelectedItem both clear the
 * group and rebuild every chip, and selectedItems decides which chip starts checked.
 */
package com.dalvovex.earn.money.view.filter

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import app.filter.FilterItem
import app.offers3.OfferFilters
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.dalvovex.earn.money.two.R

class FilterView(context: Context, attrs: AttributeSet?) : ChipGroup(context, attrs) {
    var onFilterChangeListener: ((List<FilterItem>?) -> Unit)? = null
        /**
         * The JVM name avoids a clash with the explicit setOnFilterChangeListener function, which
         * has the same signature as the generated setter.
         */
        @JvmName("assignOnFilterChangeListener") set
    var filterItems: List<FilterItem> = mutableListOf()
        /**
         * Renamed for the same reason: setFilterItems would otherwise collide with this setter,
         * and that explicit function also re-renders the chips.
         */
        @JvmName("assignFilterItems") set
    var selectedItems = arrayListOf<FilterItem>()

    init {
        setPadding(0, 0, 0, 0)
        isSingleSelection = true
        if (isInEditMode) {
            // Only the layout preview renders sample chips; at runtime the group stays empty until
            // setFilterItems is called.
            renderChips(OfferFilters.filterGroups[DEFAULT_INDEX].filterItems)
        }
        // Chip ids are the item positions, so the checked id maps back to its item
        setOnCheckedChangeListener { _, checkedId ->
            onFilterChangeListener?.invoke(listOfNotNull(filterItems.getOrNull(checkedId)))
        }
    }

    fun renderChips(list: List<FilterItem>) {
        list.forEachIndexed { index, filterItem ->
            Chip(context).apply {
                setEnsureMinTouchTargetSize(false)
                isCheckable = true
                isCheckedIconVisible = false
                closeIconTint = ColorStateList.valueOf(resources.getColor(R.color.colorBackground))
                chipStrokeWidth = 2f
                setChipBackgroundColorResource(R.color.filter_chips_color_state_list)
                chipStrokeColor =
                    resources.getColorStateList(R.color.filter_chips_stroke_color, resources.newTheme())
                setTextColor(
                    resources.getColorStateList(R.color.filter_chips_text_color, resources.newTheme())
                )
                textSize = 16f
                shapeAppearanceModel = shapeAppearanceModel.withCornerSize(20f)
                id = index
                text = resources.getString(filterItem.label)
                // Matched by equality, so items equal to entries of the rendered list get their
                // chips checked.
                isChecked = selectedItems.contains(filterItem)
                this@FilterView.addView(this)
            }
        }
    }

    fun setFilterItems(list: List<FilterItem>) {
        filterItems = list
        removeAllViews()
        renderChips(filterItems)
    }

    fun setOnFilterChangeListener(listener: (List<FilterItem>?) -> Unit) {
        onFilterChangeListener = listener
    }

    fun setSelectedItem(selectedItem: List<FilterItem>?) {
        selectedItems.run {
            clear()
            addAll(selectedItem ?: emptyList())
        }
        removeAllViews()
        renderChips(filterItems)
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
