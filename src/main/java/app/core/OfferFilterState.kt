package app.core

import app.filter.FilterItem
import com.dalvovex.earn.money.model.LanguageItem
import com.dalvovex.earn.money.model.Languages

/**
 * Shared, process-wide state: the offer list's sort and filter choices, the languages offered and
 * the package value sent in the x-pn header.
 */
object OfferFilterState {
    const val pnValue: String = "com.dalvovex.earn.money.two"

    var sortKey: String? = null
    var sortResId: Int? = null
    var selectedFilters: List<FilterItem>? = null
    var filterTitle: String? = null
    val filterItems: ArrayList<FilterItem> = ArrayList()
    val defaultSelection: List<FilterItem> = emptyList()

    class SelectedSort(val key: String, val resId: Int?)

    val selectedSort: SelectedSort?
        get() = sortKey?.let { SelectedSort(it, sortResId) }

    val languageItems: List<LanguageItem> = listOf(
        LanguageItem(language = Languages.English),
        LanguageItem(language = Languages.Hindi),
        LanguageItem(language = Languages.BahasaIndonesia),
        LanguageItem(language = Languages.Marathi),
        LanguageItem(language = Languages.Gujarati),
    )

    val languages: List<LanguageItem>
        get() = languageItems
}
