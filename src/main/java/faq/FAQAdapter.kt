/*
 * Binds question and answer models into RecyclerView rows, showing a row's answer only when that
 * row matches expandedPosition. New lists go through setItems into ListAdapter's diffing with
 * diffUtilFAQ. Each bind attaches a FAQClickListener that receives the row's current state, its
 * holder and an action that re-binds a position through notifyItemChanged.
 */
package faq

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.core.Utility
import com.dalvovex.earn.money.model.FAQModel
import com.dalvovex.earn.money.model.diffUtilFAQ
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.ListItemFaqBinding

internal class FAQAdapter : ListAdapter<FAQModel, FAQViewHolder>(diffUtilFAQ) {

    // Adapter position of the one open row, or -1 when all rows are collapsed
    var expandedPosition: Int

    init {
        // a new adapter starts with every item collapsed
        expandedPosition = -1
    }

    override fun onBindViewHolder(holder : FAQViewHolder, position : Int) {
        val model = getItem(position)
        val refresh = ExpandRefreshAction(this)

        holder.binding.titleTextView.text = model.question
        holder.binding.descTextView.text = Utility.urlDecode(model.answer)
        // The holder's adapter position is compared with one stored index, so at most one row can
        // be open; with expandedPosition 2, only the row at position 2 is expanded.
        val isExpanded = holder.bindingAdapterPosition == expandedPosition
        if (isExpanded) {
            holder.binding.arrowImageView.rotation = -0f
            holder.binding.descTextView.visibility = View.VISIBLE
        } else {
            holder.binding.arrowImageView.rotation = -180f
            holder.binding.descTextView.visibility = View.GONE
        }

        // The listener is replaced on every bind, so it carries the expanded flag computed above
        // rather than an earlier one.
        holder.binding.root.setOnClickListener(FAQClickListener(isExpanded, holder, refresh))
    }

    fun setItems(items: List<FAQModel>) = submitList(items)

    override fun onCreateViewHolder(parent : ViewGroup, viewType : Int) =
        FAQViewHolder(ListItemFaqBinding.bind(LayoutInflater.from(parent.context).inflate(R.layout.list_item_faq, parent, false)))
}

/**
 * Holds the view binding so onBindViewHolder can reach the row's views directly.
 */
internal class FAQViewHolder(val binding : ListItemFaqBinding) : RecyclerView.ViewHolder(binding.root)
