/*
 * Shows a list of languages from OfferFilterState in a RecyclerView, with the current language
 * marked. The marked item is read back through getSelectedLanguage. LanguageSelectedHandler
 * receives this view and is given to the adapter. The list is filled only outside edit mode.
 */
package com.dalvovex.earn.money.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.core.LanguageManager
import app.core.OfferFilterState
import app.core.SecurePreferences
import com.dalvovex.earn.money.two.databinding.LanguageSelectionViewBinding
import app.language.LanguageSelectedHandler
import app.language3.LanguageAdapter
import com.dalvovex.earn.money.model.LanguageItem
import com.dalvovex.earn.money.model.Languages
import com.dalvovex.earn.money.two.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class LanguageSelectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs), KoinComponent {

    /**
     * Resolved lazily from Koin on first access.
     */
    private val myPreferences: SecurePreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<SecurePreferences>() }

    val binding: LanguageSelectionViewBinding

    /**
     * Assigned only in the non-edit-mode branch of init. In the layout editor, getSelectedLanguage
     * would throw because this is never initialised.
     */
    lateinit var rvAdapter: LanguageAdapter

    init {
        val inflater = LayoutInflater.from(context)
        val rootView = inflater.inflate(R.layout.language_selection_view, this, false)
        addView(rootView)

        val rvLanguages = ViewBindings.findChildViewById<RecyclerView>(rootView, R.id.recyclerView)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.recyclerView))
        val tvMessage = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.tvMessage)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.tvMessage))
        binding = LanguageSelectionViewBinding.bind(rootView)

        // The layout preview skips the Koin and adapter setup and shows only the inflated layout.
        if (isInEditMode.not()) {
            val languageSelectedHandler = LanguageSelectedHandler(this)
            rvAdapter = LanguageAdapter(languageSelectedHandler)

            val copyOfLanguages = mutableListOf<LanguageItem>()
            // Each item is copied rather than changed in place, so the shared OfferFilterState
            // list keeps its flags. The copy's first constructor argument is true only for the
            // language equal to LanguageManager.findSelectedLanguage().
            OfferFilterState.languageItems.forEachIndexed { index, languageItem ->
                copyOfLanguages.add(languageItem.copy(languageItem.language == LanguageManager.findSelectedLanguage()))
            }

            // With exactly one language, the layout manager is replaced by a one-span horizontal
            // grid. Otherwise the layout manager from the XML stays.
            if (copyOfLanguages.size == 1) {
                binding.recyclerView.layoutManager = GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false)
            }

            binding.recyclerView.adapter = rvAdapter
            rvAdapter.submitList(copyOfLanguages)
            // The message is shown only when there is a single language; for zero or several
            // languages it is hidden.
            binding.tvMessage.visibility = if (copyOfLanguages.size == 1) View.VISIBLE else GONE
        }
    }

    fun getSelectedLanguage(): LanguageItem? {
        // Returns the first selected item in the adapter's current list, or null if none is
        // marked.
        return rvAdapter.currentList.find { it.isSelected }
    }

    /**
     * Only this class can set the callback, through setOnRefreshCallback.
     */
    var refreshCallback: ((Languages) -> Unit)? = null
        private set

    fun setOnRefreshCallback(refreshUi: (Languages) -> Unit) {
        this.refreshCallback = refreshUi
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
