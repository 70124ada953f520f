/*
 * Hosts one NewsListFragment per NewsCategories value in a ViewPager2 and labels the matching
 * TabLayout tabs. The child fragments are built in onViewCreated, each one receiving its category
 * under the "NEWS_TYPE" argument key that NewsListFragment reads, and a TabLayoutMediator keeps
 * the tab titles and the pages in step by position.
 */
package news.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalvovex.earn.money.model.NewsCategories
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.FragmentNewsBinding
import ui.news.FragmentListAdapter

class NewsTabsFragment : BaseFragment() {

    private lateinit var binding: FragmentNewsBinding
    private val fragments: ArrayList<Fragment> = arrayListOf()

    override fun initViews() {}

    override fun bindListeners() {}
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = layoutInflater.inflate(R.layout.fragment_news, container, false)
        // Look up the required child views and bind them
        var id = R.id.tabLayout
        val tabLayout = ViewBindings.findChildViewById<TabLayout>(view, id)
        if (tabLayout != null) {
            id = R.id.viewPager
            val viewPager = ViewBindings.findChildViewById<ViewPager2>(view, id)
            if (viewPager != null) {
                binding = FragmentNewsBinding.bind(view)
                return binding.root
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // onViewCreated can run again for the same fragment instance when its view is recreated,
        // so the list is emptied first to avoid holding a duplicate set of pages.
        fragments.clear()
        for (category in NewsCategories.values()) {
            val newsFragment = NewsListFragment().apply {
                arguments = bundleOf("NEWS_TYPE" to category)
            }
            fragments += newsFragment
        }

        // Tab position and page position both follow the order of NewsCategories.values(), which
        // the title lambda below relies on.
        val adapter = FragmentListAdapter(fragments, this)
        binding.viewPager.adapter = adapter
        // Keeps up to four pages on each side of the current one alive, so their loaded lists
        // survive tab switches.
        binding.viewPager.offscreenPageLimit = 4
        // Each tab is titled with its page's category, e.g. "Entertainment".
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = NewsCategories.values()[position].name.lowercase().replaceFirstChar { it.uppercase() }
        }.attach()
    }

    companion object {
        private const val DEFAULT_PAGE = 0

        private const val NUMBER_OF_TABS = 6
    }
}
