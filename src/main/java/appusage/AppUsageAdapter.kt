/*
 * Shows one row per BasketStats entry, with the app's icon, its label and a localized last-used
 * time, all read from its packageInfo and lastUsedTime. Each row is a ListItemAppUsageBinding held
 * in an AppUsageViewHolder and is filled in onBindViewHolder from the public items list. The size
 * of that list sets the row count.
 */
package appusage

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.core.AppUtils
import coil.load
import com.dalvovex.earn.money.model.BasketStats
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.ListItemAppUsageBinding

class AppUsageAdapter : RecyclerView.Adapter<AppUsageViewHolder>() {

    /**
     * Callers fill and edit this list directly. Nothing here calls a notify method, so each change
     * needs a matching notify call or the rows go stale.
     */
    val items = ArrayList<BasketStats>()
    /**
     * A row click does nothing.
     */
    private val onItemClick: (stats: BasketStats, position: Int) -> Unit = { _, _ -> }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): AppUsageViewHolder {
        val binding = ListItemAppUsageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AppUsageViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: AppUsageViewHolder,
        position: Int,
    ) {
        val stats = items[position]
        val onItemClick = onItemClick
        holder.binding.apply {
            val packageInfo = stats.packageInfo
            // These casts throw ClassCastException if the layout's views stop being these
            // AppCompat types.
            val iconView = appIconImageView as AppCompatImageView
            val timeView = lastUserTimeTextView as AppCompatTextView
            timeView.text = timeView.context?.getString(
                R.string.last_used_with_time,
                AppUtils.getHistoryDateTime(timeView.context, stats.lastUsedTime),
            )
            // Loads the app's icon into the image view at 40x40
            val drawable = packageInfo.loadIcon(iconView.context.packageManager)
            iconView.load(drawable) { size(40, 40) }
            (appNameTextView as AppCompatTextView).text = packageInfo.loadLabel(iconView.context.packageManager)
            // The position is read when the click happens, not captured at bind time, so it
            // follows later moves. It is RecyclerView.NO_POSITION if the row has been removed.
            root.setOnClickListener {
                onItemClick(
                    stats,
                    holder.bindingAdapterPosition,
                )
            }
        }
    }

    override fun getItemCount() = items.size
}
