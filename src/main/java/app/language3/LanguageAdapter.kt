package app.language3

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import bindings.FragmentTransactionHistoryBinding
import com.google.android.material.card.MaterialCardView
import com.google.android.material.checkbox.MaterialCheckBox
import com.dalvovex.earn.money.model.LanguageItem
import com.dalvovex.earn.money.model.languageItemDiffUtils
import com.dalvovex.earn.money.two.R

/**
 * Each item's click goes to onCallback, and list diffing uses languageItemDiffUtils.
 */
class LanguageAdapter(
    private val onCallback: (LanguageItem) -> Unit
) : ListAdapter<LanguageItem, LanguageAdapter.LanguageViewHolder>(languageItemDiffUtils) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_languages, parent, false)
        // missingId is set before each lookup, so the exception names the first required view that
        // was not found.
        var missingId = R.id.cardLanguageItem
        val cardLanguageItem = view.findViewById<MaterialCardView>(R.id.cardLanguageItem)
        if (cardLanguageItem != null) {
            missingId = ai.geemee.sdk.code.R.id.radio
            val radio = view.findViewById<MaterialCheckBox>(ai.geemee.sdk.code.R.id.radio)
            if (radio != null) {
                missingId = R.id.tvLanguage
                val tvLanguage = view.findViewById<AppCompatTextView>(R.id.tvLanguage)
                if (tvLanguage != null) {
                    val binding = FragmentTransactionHistoryBinding(
                        view as ConstraintLayout, cardLanguageItem, radio, tvLanguage, 4
                    )
                    return LanguageViewHolder(binding, onCallback)
                }
            }
        }
        // Reached only when one of the three required views is missing from list_item_languages.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val item = currentList.get(position)
        holder.bind(item)
    }

    class LanguageViewHolder(
        val binding: FragmentTransactionHistoryBinding,
        val onCardClicked: (LanguageItem) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: LanguageItem) {
            with(binding) {
                // The listener is set again on every bind, so a recycled holder reports its
                // current item rather than an earlier one.
                cardLanguageItem.setOnClickListener {
                    onCardClicked(item)
                }
                // Set on every bind because a recycled view keeps the checked state of the item it
                // last showed.
                radio.isChecked = item.isSelected
                tvLanguage.text = item.language.title
            }
        }
    }
}
