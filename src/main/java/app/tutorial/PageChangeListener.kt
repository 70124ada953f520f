/*
 * Keeps the pager's dots and buttons in step with the selected page, reading the dots and the page
 * count from the TutorialFragment it is given. It expects one dot per adapter page.
 */
package app.tutorial

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.FragmentTutorialBinding

class PageChangeListener(private val fragment: TutorialFragment, private val binding: FragmentTutorialBinding) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        for(i in fragment.indicators.indices) {
            // All dots are reset first, so only the selected page's dot shows as selected.
            fragment.indicators[i]?.setImageResource(R.drawable.vp_indicator_unselected)
        }
        fragment.indicators[position]?.setImageResource(R.drawable.vp_indicator_selected)
        if(position == 0) {
            binding.btnPrev.visibility = View.GONE
        } else {
            binding.btnPrev.visibility = View.VISIBLE
        }

        // The last index is itemCount - 1; with three pages, page 2 shows the finish label instead
        // of next.
        if(position == fragment.adapter.itemCount - 1) {
            binding.btnNext.text = fragment.getString(R.string.finish)
        } else {
            binding.btnNext.text = fragment.getString(R.string.next)
        }
    }
}
