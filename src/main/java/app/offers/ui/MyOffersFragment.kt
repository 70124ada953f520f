/*
 * Shows the user's offers as two swipeable tabs, ongoing and completed. Each tab is an
 * OfferListFragment that gets its list type through the OFFER_LIST_TYPE argument. onCreateView
 * inflates the layout, checks that five required child views exist and stores the binding, so
 * onViewCreated and bindListeners, which read it, must run after it. The body is shown and the
 * error view hidden once the ViewModel's isLoaded reports true.
 */
package app.offers.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.core.os.bundleOf
import androidx.viewpager2.widget.ViewPager2
import app.base.BaseFragment
import androidx.viewbinding.ViewBindings
import app.offers.OfferListFragment
import app.offers.viewmodel.OffersViewModel
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.dalvovex.earn.money.model.OfferListType
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.FragmentMyOffersBinding
import com.dalvovex.earn.money.view.wallet.ErrorView
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.pager.ViewPagerAdapter

class MyOffersFragment : BaseFragment() {

    private lateinit var binding: FragmentMyOffersBinding

    /**
     * The ViewModel is kept in this fragment's own ViewModelStore, so it is not shared with the
     * activity or sibling fragments. Koin creates it on first access.
     */
    private val viewModel: OffersViewModel by viewModel()
    /**
     * Pages in tab order: index 0 is the ongoing list and index 1 is the completed list, matching
     * the tab titles set in onViewCreated.
     */
    private val pages = arrayListOf<Fragment>()

    companion object {
        const val initialIndex: Int = 0
    }

    /**
     * A missing view throws NullPointerException with its resource name, so a layout that lacks
     * any of the five views fails here rather than on first use.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = layoutInflater.inflate(R.layout.fragment_my_offers, null, false)
        // Bind the views, failing with the id of the first missing one
        var missingId = R.id.body
        val body = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.body)
        if (body != null) {
            missingId = R.id.error_view
            val errorView = ViewBindings.findChildViewById<ErrorView>(view, R.id.error_view)
            if (errorView != null) {
                missingId = R.id.offersTabLayout
                val tabLayout = ViewBindings.findChildViewById<TabLayout>(view, R.id.offersTabLayout)
                if (tabLayout != null) {
                    missingId = R.id.offersViewPager
                    val pager = ViewBindings.findChildViewById<ViewPager2>(view, R.id.offersViewPager)
                    if (pager != null) {
                        missingId = R.id.toolbar_title
                        val toolbarTitle = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.toolbar_title)
                        if (toolbarTitle != null) {
                            // Reached only when all five lookups succeed; each failed step leaves
                            // missingId set to the view it was looking for.
                            binding = FragmentMyOffersBinding.bind(view)
                            return binding.root
                        }
                    }
                }
            }
        }
        // For example, if the pager is absent, missingId still holds R.id.offersViewPager, and its
        // full resource name goes into the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initViews() {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cleared first because onViewCreated runs again whenever the view is recreated; without
        // this the list would gain two more pages each time.
        this.pages.clear()
        val ongoingFragment: Fragment = OfferListFragment()
        ongoingFragment.arguments = bundleOf(Pair("OFFER_LIST_TYPE", OfferListType.ONGOING))
        this.pages.add(ongoingFragment)

        val completedFragment: Fragment = OfferListFragment()
        completedFragment.arguments = bundleOf(Pair("OFFER_LIST_TYPE", OfferListType.COMPLETED))
        this.pages.add(completedFragment)

        val pagerAdapter = ViewPagerAdapter(pages, this)
        binding.offersViewPager.adapter = pagerAdapter

        // Position 0 gets the ongoing title and every other position gets the completed title,
        // which matches the two pages added above.
        TabLayoutMediator(binding.offersTabLayout, binding.offersViewPager) { tab, position ->
            tab.text = if (position == 0) getString(R.string.ongoing) else getString(R.string.completed)
        }.attach()
    }

    override fun bindListeners() {
        viewModel.isLoaded.observe(viewLifecycleOwner) {
            // A false value changes nothing, so the body and error view keep whatever visibility
            // they already have.
            if (it) {
                binding.body.visibility = View.VISIBLE
                binding.errorView.visibility = View.GONE
            }
        }
    }
}
