package app.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.core.AppUtils
import app.core.Utility
import com.dalvovex.earn.money.model.DiffUtilTransactions
import com.dalvovex.earn.money.model.Transactions
import com.dalvovex.earn.money.two.databinding.ListItemLoadingViewBinding
import com.dalvovex.earn.money.two.databinding.ListItemTransactionBinding

/**
 * Withdrawal rows. While a page loads, Transactions.DEFAULT sits last in currentList and is shown
 * as a progress row (isLoadingItemAdded).
 */
class TransactionsAdapter :
    ListAdapter<Transactions, RecyclerView.ViewHolder>(DiffUtilTransactions) {

    var isLoadingItemAdded: Boolean = false
    private val TYPE_LOADING = 0
    private val TYPE_ITEM = 1

    class TransactionViewHolder(val binding: ListItemTransactionBinding) :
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
            TransactionViewHolder(ListItemTransactionBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder !is TransactionViewHolder) return
        val transaction = getItem(position)
        holder.binding.apply {
            tvAmount.text = "${transaction.currency} ${Utility.formatDecimal(transaction.amount)}"
            tvStatus.text = transaction.status
            tvDate.text = AppUtils.formatDate(transaction.createdAt, "dd MMM yyyy, hh:mm a")
            tvErrorReason.isVisible = transaction.errorReason.isNotEmpty()
            tvErrorReason.text = transaction.errorReason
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
        submitList(currentList.toMutableList().apply { if (this[lastIndex] == Transactions.DEFAULT) removeAt(lastIndex) })
    }
}
