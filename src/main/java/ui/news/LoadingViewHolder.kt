/*
 * Holds the loading row's inflated view for the news list adapter.
 */
package ui.news

import androidx.recyclerview.widget.RecyclerView
import com.dalvovex.earn.money.two.databinding.ListItemLoadingViewBinding

class LoadingViewHolder(binding: ListItemLoadingViewBinding) : RecyclerView.ViewHolder(binding.root)
