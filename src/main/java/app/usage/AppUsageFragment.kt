/*
 * Shows a list of app usage entries, gated on usage-access permission. With access, the view model
 * loads the list, and its LiveData decides which of four panels is visible: the loader, the
 * swipe-refresh list, the error view or the permission layout. Without access, a permissions child
 * fragment fills the permission layout, and its callbacks either open the usage settings or go
 * back. onResume reloads whenever access is present, so coming back from settings after granting
 * access fetches the list.
 */
package app.usage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import app.base.BaseFragment
import app.core.IncentUtils
import app.usage2.AppUsageViewModel
import appusage.AppUsageAdapter
import com.dalvovex.earn.money.callback.AppPermissionsCallback
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.ui.permission.fragment.AppPermissionsFragment
import com.dalvovex.earn.money.two.databinding.FragmentAppUsageBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class AppUsageFragment : BaseFragment(), AppPermissionsCallback {
    companion object {
        private const val DEFAULT_INDEX = 0
    }

    private val viewModel: AppUsageViewModel by viewModel()

    /**
     * Assigned in onCreateView; because it is lateinit, touching it before then throws.
     */
    private lateinit var binding: FragmentAppUsageBinding

    /**
     * Created once per fragment instance and attached to the recycler in onViewCreated.
     */
    private val adapter = AppUsageAdapter()
    override fun initViews() {

    }
    override fun bindListeners() {
        // Observing with viewLifecycleOwner stops updates once the view is destroyed. Each handled
        // branch sets all four panels so only one shows, and any other NetworkResponse state
        // leaves the views as they are.
        viewModel.usageList.observe(viewLifecycleOwner) { result ->
            when (result) {
                is NetworkResponse.Loading -> {
                    binding.appUsagePermissionLayout.visibility = View.GONE
                    binding.swipeRefreshLayout.visibility = View.GONE
                    binding.loader.visibility = View.VISIBLE
                    binding.error.visibility = View.GONE
                }
                is NetworkResponse.Success -> {
                    val items = result.value
                    // Ends the spinner that a pull-to-refresh started.
                    binding.swipeRefreshLayout.isRefreshing = false
                    binding.appUsagePermissionLayout.visibility = View.GONE
                    binding.swipeRefreshLayout.visibility = View.VISIBLE
                    binding.loader.visibility = View.GONE
                    binding.error.visibility = View.GONE
                    // Clearing and then adding all replaces the whole list, and
                    // notifyDataSetChanged redraws every row because no diff is computed.
                    adapter.items.clear()
                    adapter.items.addAll(items)
                    adapter.notifyDataSetChanged()
                }
                is NetworkResponse.EmptyResponseError -> {
                    binding.swipeRefreshLayout.isRefreshing = false
                    binding.appUsagePermissionLayout.visibility = View.GONE
                    binding.swipeRefreshLayout.visibility = View.GONE
                    binding.loader.visibility = View.GONE
                    binding.error.visibility = View.VISIBLE
                }
                else -> Unit
            }
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAppUsageBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attached before any load, so the first result has somewhere to render.
        binding.appUsageRecyclerView.adapter = adapter
        // Checked once here; onResume repeats the check on every resume.
        val hasPermission = IncentUtils.hasUsageAccess()
        if (hasPermission) {
            viewModel.loadAppUsageList()
            binding.swipeRefreshLayout.setOnRefreshListener {
                viewModel.loadAppUsageList()
            }
        } else {
            // Leaves only the permission panel visible.
            binding.swipeRefreshLayout.isRefreshing = false
            binding.swipeRefreshLayout.visibility = View.GONE
            binding.loader.visibility = View.GONE
            binding.error.visibility = View.GONE
            binding.appUsagePermissionLayout.visibility = View.VISIBLE
            // This refresh listener is also attached when access was missing at view creation.
            binding.swipeRefreshLayout.setOnRefreshListener {
                viewModel.loadAppUsageList()
            }
            val title = getString(R.string.app_usage_permission_required_title)
            val description = getString(R.string.app_usage_permission_required_description)
            // The icon resource id, title and description are passed as arguments under these
            // string keys.
            val dialog = AppPermissionsFragment().apply {
                arguments = bundleOf(
                    "DRAWABLE_ID" to R.drawable.ic_blank_phone,
                    "TITLE" to title,
                    "DESCRIPTION" to description
                )
            }
            // replace swaps out any fragment already in the container, so a recreated view does
            // not stack copies.
            childFragmentManager.beginTransaction()
                .replace(R.id.appUsagePermissionLayout, dialog)
                .commit()
        }
    }

    /**
     * Runs only while a context is attached; a granted permission is picked up later by onResume.
     */
    override fun onAllowed() {
        context?.let { IncentUtils.openUsageSettings(it) }
    }

    /**
     * Declining leaves the screen through the activity's back handling.
     */
    override fun onCancel() {
        activity?.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        // When access now exists, the list is reloaded; without access the permission panel stays
        // as it is.
        val hasPermission = IncentUtils.hasUsageAccess()
        if (hasPermission) {
            viewModel.loadAppUsageList()
        }
    }

}
