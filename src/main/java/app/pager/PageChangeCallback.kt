/*
 * Records each newly selected ViewPager2 page index on the owning HomeFragment's currentPage and
 * ignores scroll callbacks.
 */
package app.pager

import androidx.viewpager2.widget.ViewPager2

class PageChangeCallback(val owner: HomeFragment) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        owner.currentPage = position
    }

    override fun onPageScrollStateChanged(state: Int) {}
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
}
