/*
 * Serves ViewPager2 pages from a fragment list supplied by the caller, returning the stored
 * instance at each position.
 */
package ui.news

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentListAdapter(allFragmentsList: ArrayList<Fragment>, fragment: Fragment) :
    FragmentStateAdapter(fragment) {

    val fragments = allFragmentsList

    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

}
