/*
 * Shows GamesModel items in a RecyclerView. ListAdapter compares each submitted list against the
 * previous one using diffUtilGames. Each row is inflated into a GameViewHolder and bound with the
 * item's image, name and category.
 */
package games.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import coil.load
import com.dalvovex.earn.money.model.GamesModel
import com.dalvovex.earn.money.model.diffUtilGames
import com.dalvovex.earn.money.two.databinding.ListItemGamesBinding

class GamesAdapter(
    private val onItemClicked: (GamesModel) -> Unit
) : ListAdapter<GamesModel, GameViewHolder>(diffUtilGames) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GameViewHolder {
        // The parent is passed for layout params, but attachToParent stays false because
        // RecyclerView attaches the row itself.
        return GameViewHolder(
            ListItemGamesBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: GameViewHolder, position: Int) {
        val item = getItem(position)
        holder.binding.apply {
            // The listener is set again on every bind, so a recycled row reports the item it now
            // shows.
            root.setOnClickListener { onItemClicked(item) }
            ivGame.load(item.gameImageUrl)
            tvGameName.text = item.gameName
            tvGameCategory.text = item.gameCategory
        }
    }
}
