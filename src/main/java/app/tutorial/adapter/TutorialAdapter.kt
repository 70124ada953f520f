/*
 * Lists tutorial screens: each TutorialModel in items becomes one row inflated from
 * layout_tutorial and filled by TutorialViewHolder.
 */
package app.tutorial.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dalvovex.earn.money.two.databinding.LayoutTutorialBinding
import com.dalvovex.earn.money.model.TutorialModel
import com.dalvovex.earn.money.two.R
import java.util.ArrayList

class TutorialAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Callers fill this list directly and the adapter sends no change notifications itself, so
     * whoever edits it must notify the adapter before the RecyclerView lays out again.
     */
    val items = ArrayList<TutorialModel>()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // The cast holds because onCreateViewHolder only creates TutorialViewHolder.
        val h = holder as TutorialViewHolder
        h.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.layout_tutorial, parent, false)
        // All three child views are required; a missing one throws with its id.
        return TutorialViewHolder(
            binding = LayoutTutorialBinding.bind(v)
        )
    }
}
