package blacklist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dalvovex.earn.money.two.databinding.ListItemBlackListedAppBinding

/** Icon and name of each blacklisted app found on the device. */
class BlackListAdapter : ListAdapter<BlackListedAppsModel, BlackListAdapter.ViewHolder>(DIFF) {

    class ViewHolder(val binding: ListItemBlackListedAppBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ListItemBlackListedAppBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val app = getItem(position)
        holder.binding.appIcon.setImageDrawable(app.appIcon)
        holder.binding.appName.text = app.appName
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<BlackListedAppsModel>() {
            override fun areItemsTheSame(oldItem: BlackListedAppsModel, newItem: BlackListedAppsModel) =
                oldItem.appName == newItem.appName

            override fun areContentsTheSame(oldItem: BlackListedAppsModel, newItem: BlackListedAppsModel) =
                oldItem == newItem
        }
    }
}
