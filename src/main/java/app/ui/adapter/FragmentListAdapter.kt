/*
 * Feeds a ViewPager2 with fragment instances kept in either a list or an insertion-ordered set. It
 * holds the caller's collection itself rather than a copy.
 */
package app.ui.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentListAdapter : FragmentStateAdapter {

    /**
     * Records which constructor ran: 1 for a list, 0 for a set. Every read casts the collection
     * back according to this value.
     */
    private val mode: Int
    private val fragments: MutableCollection<Fragment>

    constructor(
        fragments: ArrayList<Fragment>,
        fragment: Fragment
    ) : super(fragment) {
        mode = 1
        this.fragments = fragments
    }

    constructor(
        fragments: LinkedHashSet<Fragment>,
        fragment: Fragment
    ) : super(fragment) {
        mode = 0
        this.fragments = fragments
    }

    override fun getItemCount() = when (mode) {
        0 -> (fragments as LinkedHashSet<Fragment>).size
        else -> (fragments as ArrayList<Fragment>).size
    }

    override fun createFragment(position: Int) = when (mode) {
        // A set has no index, so elementAt walks it in insertion order; position 2 returns the
        // third fragment added.
        0 -> (fragments as LinkedHashSet<Fragment>).elementAt(position)
        else -> (fragments as ArrayList<Fragment>)[position]
    }
}
