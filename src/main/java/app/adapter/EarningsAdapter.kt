package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.core.AppUtils
import app.core.Utility
import com.dalvovex.earn.money.model.DiffUtilEarnings
import com.dalvovex.earn.money.model.Earnings
import com.dalvovex.earn.money.model.TransactionType
import com.dalvovex.earn.money.two.databinding.ListItemEarningBinding
import com.dalvovex.earn.money.two.databinding.ListItemLoadingViewBinding

/**
 * Earning history rows. While a page loads, Earnings.DEFAULT sits last in currentList and is shown
 * as a progress row (isLoadingItemAdded).
 */
class EarningsAdapter :
    ListAdapter<Earnings, RecyclerView.ViewHolder>(DiffUtilEarnings) {

    var isLoadingItemAdded: Boolean = false
    private val TYPE_LOADING = 0
    private val TYPE_ITEM = 1

    class EarningViewHolder(val binding: ListItemEarningBinding) :
        RecyclerView.ViewHolder(binding.root)

    class LoadingViewHolder(binding: ListItemLoadingViewBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getItemViewType(position: Int): Int {
        return if (isLoadingItemAdded && position == currentList.lastIndex) TYPE_LOADING else TYPE_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_LOADING) {
            LoadingViewHolder(ListItemLoadingViewBinding.inflate(inflater, parent, false))
        } else {
            EarningViewHolder(ListItemEarningBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is EarningViewHolder) return
        val earning = getItem(position)
        holder.binding.apply {
            AppUtils.loadImage(ivIcon, earning.iconUrl ?: "")
            tvTitle.text = earning.title
            tvDate.text = AppUtils.getHistoryDateTime(root.context, earning.createdAt)
            // Debits are shown with a minus sign, everything else as a credit.
            val sign = if (earning.transactionType == TransactionType.DEBIT) "-" else "+"
            tvAmount.text = sign + Utility.formatDecimal(earning.value.amount)
        }
    }

    /**
     * Drops the progress row, if one is shown.
     */
    fun removeLoadingItem() {
        if (!isLoadingItemAdded) return
        isLoadingItemAdded = false
        val lastIndex = currentList.lastIndex
        if (lastIndex < 0) return
        // submitList applies a list after diffing it off the main thread: the row may not be in
        // currentList yet, and then nothing is dropped (the list submitted here supersedes it).
        submitList(currentList.toMutableList().apply { if (this[lastIndex] == Earnings.DEFAULT) removeAt(lastIndex) })
    }
}
