package app.tutorial.adapter

import android.view.LayoutInflater
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import app.viewbinding.LayoutTutorialBinding
import app.views.ViewFinder
import com.airbnb.lottie.LottieAnimationView
import com.dalvovex.earn.money.model.TutorialModel
import com.dalvovex.earn.money.two.R
import java.util.ArrayList

/**
 * Tutorial pages backed by the public items list. Nothing in this class signals changes, so code
 * that edits items must notify the adapter itself.
 */
class TutorialAdapter : RecyclerView.e_2<RecyclerView.c0_2>() {

    val items = ArrayList<TutorialModel>()

    /**
     * The count comes straight from items, so items is the only source of pages.
     */
    override fun c(): Int = items.size

    override fun g(holder: RecyclerView.c0_2, position: Int) {
        val item = items[position]
        val h = holder as TutorialViewHolder
        h.bind(item)
    }

    /**
     * Inflates layout_tutorial without attaching it. All three child views are required, and a
     * missing one throws with its resource name.
     */
    override fun h(parent: RecyclerView, viewType: Int): RecyclerView.c0_2 {
        val v = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.layout_tutorial, parent, false)
        // Each lookup records its id so a missing child view can be reported by name.
        var missingId = R.id.lottie
        val lottie = ViewFinder.findChildViewById(v, R.id.lottie) as LottieAnimationView?
        if (lottie != null) {
            missingId = R.id.tv_desc
            val tvDesc = ViewFinder.findChildViewById(v, R.id.tv_desc) as AppCompatTextView?
            if (tvDesc != null) {
                missingId = R.id.tv_title
                val tvTitle = ViewFinder.findChildViewById(v, R.id.tv_title) as AppCompatTextView?
                if (tvTitle != null) {
                    // The root of layout_tutorial must be a ScrollView, or this cast fails.
                    val binding = LayoutTutorialBinding(v as ScrollView, lottie, tvDesc, tvTitle)
                    return TutorialViewHolder(
                        binding = binding
                    )
                }
            }
        }
        throw NullPointerException(
            "Missing required view with ID: " + v.resources.getResourceName(missingId)
        )
    }
}
