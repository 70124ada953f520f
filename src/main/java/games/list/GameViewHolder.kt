/*
 * Holds one inflated games list item binding so GamesAdapter can reach its views.
 */
package games.list

import androidx.recyclerview.widget.RecyclerView
import com.dalvovex.earn.money.two.databinding.ListItemGamesBinding

class GameViewHolder(val binding: ListItemGamesBinding) : RecyclerView.ViewHolder(binding.root)
