/*
 * Handles a tap on a language row by building a copy of OfferFilterState.languages in which only
 * matching entries are selected. It then reports the chosen language and refreshes the list.
 */
package app.language

import app.core.OfferFilterState
import com.dalvovex.earn.money.model.LanguageItem
import com.dalvovex.earn.money.view.LanguageSelectionView

class LanguageSelectedHandler(val view: LanguageSelectionView) : (LanguageItem) -> Unit {
    override fun invoke(languageItem: LanguageItem) {
        // Tapping the row that is already selected does nothing.
        if (!languageItem.isSelected) {
            val languageList = OfferFilterState.languages
            val newLanguageList = mutableListOf<LanguageItem>()
            var selectedLanguage: LanguageItem? = null

            languageList.forEach { existingLanguage ->
                val selected = existingLanguage.language == languageItem.language
                val updatedLanguageItem = existingLanguage.copy(isSelected = selected)
                if (selected) {
                    selectedLanguage = updatedLanguageItem
                }
                newLanguageList.add(updatedLanguageItem)
            }

            // If no entry matches the tapped language, nothing is reported or resubmitted.
            // Otherwise refreshCallback fires before the new list is submitted and scrolled to the
            // chosen row.
            selectedLanguage?.let {
                view.refreshCallback?.invoke(it.language)
                view.rvAdapter.submitList(newLanguageList)
                val selectedItemPosition = newLanguageList.indexOf(it)
                view.binding.recyclerView.scrollToPosition(selectedItemPosition)
            }
        }
    }
}
