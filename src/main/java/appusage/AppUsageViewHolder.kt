/*
 * Holds one inflated row binding so the adapter can reach its views while binding.
 */
package appusage

import androidx.recyclerview.widget.RecyclerView
import com.dalvovex.earn.money.two.databinding.ListItemAppUsageBinding

class AppUsageViewHolder(val binding: ListItemAppUsageBinding) :
    RecyclerView.ViewHolder(binding.root)
