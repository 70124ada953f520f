/*
 * Serves ViewPager2 pages from a fragment list supplied by the caller, returning the stored
 * instance at each position. The pager can be hosted by a parent fragment or by an activity.
 */
package ui.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPagerAdapter : FragmentStateAdapter {

    private val _fragments: ArrayList<Fragment>

    constructor(
        allFragmentsList: ArrayList<Fragment>,
        fragment: Fragment
    ) : super(fragment) {
        _fragments = allFragmentsList
    }

    constructor(
        allFragmentsList: ArrayList<Fragment>,
        activity: FragmentActivity
    ) : super(activity.supportFragmentManager, activity.lifecycle) {
        _fragments = allFragmentsList
    }

    override fun getItemCount(): Int {
        return _fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        return _fragments[position]
    }
}
