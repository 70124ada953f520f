package app.pager

import android.view.View
import androidx.viewpager2.widget.ViewPager2

/**
 * Shifts each page toward the current one by [offsetPx] per page of distance, so the edge of the
 * next banner stays visible.
 */
class PageOffsetTransformer(private val offsetPx: Float) : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        page.translationX = -offsetPx * position
    }
}
