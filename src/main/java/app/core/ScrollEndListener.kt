/*
 * Calls onEveryEighthPage when a ViewPager2 rests exactly on page 8, 16, 24 and so on, unless
 * isDragging or isSettling is set. Nothing here changes those flags.
 */
package app.core

import androidx.viewpager2.widget.ViewPager2

abstract class ScrollEndListener : ViewPager2.OnPageChangeCallback() {

    var isDragging = false
    var isSettling = false

    override fun onPageScrollStateChanged(state: Int) {
        // NO-OP
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (!isSettling && position > 0 && position % 8 == 0 && positionOffset == 0f && !isDragging) onEveryEighthPage()
    }

    abstract fun onEveryEighthPage()
}
