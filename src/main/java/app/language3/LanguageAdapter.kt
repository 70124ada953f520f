/*
 * Lists language choices in a RecyclerView through ListAdapter, diffing updates with
 * languageItemDiffUtils. Each row shows the language title and a radio button checked from
 * isSelected. Tapping a card passes that row's item to the constructor callback. The adapter never
 * changes selection itself, so the caller has to submit a new list for the radio buttons to
 * change.
 */
package app.language3

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dalvovex.earn.money.model.LanguageItem
import com.dalvovex.earn.money.model.languageItemDiffUtils
import com.dalvovex.earn.money.two.databinding.ListItemLanguagesBinding

class LanguageAdapter(
    private val onCallback: (LanguageItem) -> Unit
) : ListAdapter<LanguageItem, LanguageAdapter.LanguageViewHolder>(languageItemDiffUtils) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val binding = ListItemLanguagesBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LanguageViewHolder(binding, onCallback)
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val item = currentList.get(position)
        holder.bind(item)
    }

    class LanguageViewHolder(
        val binding: ListItemLanguagesBinding,
        val onCardClicked: (LanguageItem) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: LanguageItem) {
            with(binding) {
                // The listener is set again on every bind, so a recycled row reports the item now
                // bound to it rather than an earlier one.
                cardLanguageItem.setOnClickListener {
                    onCardClicked(item)
                }
                radio.isChecked = item.isSelected
                tvLanguage.text = item.language.title
            }
        }
    }
}
