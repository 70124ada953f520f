/*
 * Animates ViewPager2 pages by their offset from the centre: a page at or left of centre keeps
 * full size and opacity, while a page to its right fades, shrinks and stays in place behind it.
 */
package app.core

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

/**
 * Pages leaving to the left slide out; pages coming from the right fade in and grow from 75 %.
 */
class DepthPageTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        page.apply {
            when {
                position < -1 -> alpha = 0f
                position <= 0 -> {
                    alpha = 1f
                    translationX = 0f
                    translationZ = 0f
                    scaleX = 1f
                    scaleY = 1f
                }
                position <= 1 -> {
                    alpha = 1 - position
                    // Cancels the pager's own scroll, so the incoming page stays put while it
                    // grows.
                    translationX = width * -position
                    translationZ = -1f
                    // At position 0.5 the scale is 0.75 + 0.25 × 0.5 = 0.875; at 1 it is 0.75.
                    val scale = MIN_SCALE + (1 - MIN_SCALE) * (1 - abs(position))
                    scaleX = scale
                    scaleY = scale
                }
                else -> alpha = 0f
            }
        }
    }

    private companion object {
        const val MIN_SCALE = 0.75f
    }
}
