package appusage

import a.a_2
import a4.c_2
import a4.e_2
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.core.AppUtils
import app.callbacks.ListItemAppUsageBinding
import app.usage.StatsConsumer
import com.dalvovex.earn.money.model.BasketStats
import com.dalvovex.earn.money.two.R
import m7.x0_2
import z3.h

class AppUsageAdapter : RecyclerView.Adapter<AppUsageViewHolder>() {

    private val items = ArrayList<BasketStats>()
    /**
     * Shared singleton handler, so every adapter reports clicks to the same consumer.
     */
    private val onItemClick: (stats: BasketStats, position: Int) -> Unit = StatsConsumer.instance

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): AppUsageViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_app_usage, parent, false)
        // Tracks the view currently being looked up, so the exception names the first missing one.
        var missingId = R.id.appIconImageView
        val appIconImageView: AppCompatImageView? = a_2.v(view, R.id.appIconImageView)
        if (appIconImageView != null) {
            missingId = R.id.appNameTextView
            val appNameTextView: AppCompatTextView? = a_2.v(view, R.id.appNameTextView)
            if (appNameTextView != null) {
                missingId = R.id.lastUserTimeTextView
                val lastUserTimeTextView: AppCompatTextView? = a_2.v(view, R.id.lastUserTimeTextView)
                if (lastUserTimeTextView != null) {
                    val binding = ListItemAppUsageBinding(
                        view as ConstraintLayout,
                        appIconImageView,
                        appNameTextView,
                        lastUserTimeTextView,
                        4,
                    )
                    return AppUsageViewHolder(binding)
                }
            }
        }
        // Reached only when a required child view is absent from the inflated layout.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(
        holder: AppUsageViewHolder,
        position: Int,
    ) {
        val stats = items[position]
        // Local copy, so the click lambda captures the handler rather than the adapter.
        val onItemClick = onItemClick
        holder.binding.apply {
            val packageInfo = stats.packageInfo
            val iconView = appIconImageView as AppCompatImageView
            val timeView = lastUserTimeTextView as AppCompatTextView
            timeView.text = timeView.context?.getString(
                R.string.last_used_with_time,
                AppUtils.formatTimeAgo(timeView.context, stats.lastUsedTime),
            )
            // Loads the app's icon into the image view at 40x40
            val drawable = packageInfo.loadIcon(iconView.context.packageManager)
            val imageLoader = x0_2.c(iconView.context)
            val builder = h.a_2(iconView.context)
            builder.c = drawable
            builder.b(iconView)
            builder.o = e_2(c_2(40, 40))
            builder.H = null
            builder.I = null
            builder.J = 0
            imageLoader.a(builder.a())
            (appNameTextView as AppCompatTextView).text = packageInfo.loadLabel(iconView.context.packageManager)
            // Listener is replaced on every bind, so a recycled row never keeps an old handler.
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
