/*
 * Fills one tutorial row from a TutorialModel: the lottie view gets lottieRes as an image
 * resource, and title and desc are string resource ids resolved through each view's context.
 */
package app.tutorial.adapter

import androidx.recyclerview.widget.RecyclerView
import com.dalvovex.earn.money.two.databinding.LayoutTutorialBinding
import com.dalvovex.earn.money.model.TutorialModel

class TutorialViewHolder(
    val binding: LayoutTutorialBinding
) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: TutorialModel) = binding.run {
        lottie.setImageResource(item.lottieRes)
        tvTitle.text = tvTitle.context.getString(item.title)
        tvDesc.text = tvDesc.context.getString(item.desc)
    }
}
