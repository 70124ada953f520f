package appusage

import androidx.recyclerview.widget.RecyclerView
import app.callbacks.ListItemAppUsageBinding

/**
 * Keeps the binding, so onBindViewHolder reaches child views without repeated lookups.
 */
class AppUsageViewHolder(val binding: ListItemAppUsageBinding) :
    RecyclerView.ViewHolder(binding.root)
