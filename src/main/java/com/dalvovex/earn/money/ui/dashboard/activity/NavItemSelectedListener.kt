package com.dalvovex.earn.money.ui.dashboard.activity

import android.view.MenuItem
import androidx.viewpager2.widget.ViewPager2
import com.dalvovex.earn.money.two.R
import com.google.android.material.navigation.NavigationBarView

/**
 * Bottom navigation -> dashboard page: Home, My offers, Refer & earn, Settings.
 */
class NavItemSelectedListener(private val pager: ViewPager2) : NavigationBarView.OnItemSelectedListener {
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val page = when (item.itemId) {
            R.id.navigation_home -> 0
            R.id.navigation_my_offers -> 1
            R.id.navigation_refer -> 2
            R.id.navigation_settings -> 3
            else -> return false
        }
        pager.setCurrentItem(page, false)
        return true
    }
}
