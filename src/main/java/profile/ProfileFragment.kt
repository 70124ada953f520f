/*
 * Shows the user's profile and four earnings statistics, fed by LiveData streams from the
 * Koin-provided ProfileViewModel that emit NetworkResponse states. A swipe-to-refresh, or an OK
 * result from the edit screen, calls refresh(). A later true value on refreshData makes the
 * fragment request both the profile and the statistics. The profile area switches between loader,
 * error view and content through showProfileError and bindProfileInfo. All statistics streams
 * share one loading view and one error view, and the later streams settle the block through
 * showStatisticsContent. binding is assigned in onCreateView, so every method that touches it
 * depends on running after that.
 */
package profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.dalvovex.earn.money.model.ProfileInfoModel
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.two.R
import app.base.BaseFragment
import app.core.AppUtils
import app.core.Utility
import profile2.ProfileViewModel
import com.dalvovex.earn.money.two.databinding.FragmentProfileBinding
import com.dalvovex.earn.money.ui.profile.activity.EditProfileActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProfileFragment : BaseFragment() {

    /**
     * Reading this before onCreateView assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentProfileBinding
    private val viewModel: ProfileViewModel by viewModel()
    /**
     * Registered as a field during construction, because the Activity Result API needs
     * registration before the fragment starts. Only RESULT_OK reloads data, so a cancelled edit
     * leaves the shown values as they are.
     */
    private val activityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            getViewModelInstance().refresh()
        }
    }

    override fun initViews() {
        binding.btnEditProfile.setOnClickListener {
            // The current profile info travels under the "PROFILE_INFO" key, which the edit
            // screen reads back.
            val intent = Intent(context, EditProfileActivity::class.java)
            intent.putExtra("PROFILE_INFO", getViewModelInstance().profileInfo)
            activityLauncher.launch(intent)
        }
    }

    override fun bindListeners() {

        // REFRESH DATA OBSERVER
        getViewModelInstance().refreshData.observe(viewLifecycleOwner) {
            // Only a true value starts a reload; false does nothing here.
            if (it) {
                getViewModelInstance().getUserProfileData()
                // The four statistics observers below report the results of this request, each
                // through its own stream.
                getViewModelInstance().getAllStatisticsData()
            }
        }

        // USER PROFILE OBSERVER
        getViewModelInstance().profileResultData.observe(viewLifecycleOwner) {
            when (it) {
                is NetworkResponse.Loading -> {
                    // The error view is hidden first, so a retry after a failure does not show
                    // both the error and the loader.
                    binding.errorViewProfileInfo.isVisible = false
                    binding.loadingViewProfileInfo.isVisible = true
                    binding.loadingViewProfileInfo.setLoadingTitle(getString(R.string.user_profile_loading_text))
                }
                is NetworkResponse.Success -> bindProfileInfo(it.value)
                is NetworkResponse.EmptyResponseError -> showProfileError(
                    getString(R.string.empty_response_title),
                    getString(R.string.empty_response_desc)
                )
                is NetworkResponse.NetworkError -> showProfileError(
                    getString(R.string.network_error_title),
                    it.error?.error ?: getString(R.string.something_went_wrong)
                )
                is NetworkResponse.AccessBlockedError -> showProfileError(
                    getString(R.string.access_blocked_title),
                    getString(R.string.access_blocked_desc)
                )
                is NetworkResponse.SessionExpiredError -> {
                    // Session expiry only stops the refresh spinner and leaves the loader and
                    // error views in their current state.
                    binding.layoutSwipeRefresh.isRefreshing = false
                }
            }
        }

        // TOTAL SIKKA EARNED OBSERVER
        getViewModelInstance().totalSikkaResultData.observe(viewLifecycleOwner) {
            when (it) {
                is NetworkResponse.Loading -> {
                    // This stream is the only one with a Loading branch, so it alone hides the
                    // statistics layout and shows the shared loader.
                    binding.layoutStatistics.isVisible = false
                    binding.errorViewStatistics.isVisible = false
                    binding.loadingViewStatistics.isVisible = true
                    binding.loadingViewStatistics.setLoadingTitle(getString(R.string.loading_text_fetching_statistics))
                }
                is NetworkResponse.Success -> {
                    binding.layoutTotalSikkaEarned.isVisible = true
                    binding.tvTotalSikkaEarned.text =
                        AppUtils.spanAfterDot(Utility.formatDecimal(it.value.totalEarned.amount))
                }
                is NetworkResponse.EmptyResponseError -> showStatisticsError(
                    getString(R.string.empty_response_title),
                    getString(R.string.empty_response_desc)
                )
                is NetworkResponse.NetworkError -> showStatisticsError(
                    getString(R.string.network_error_title),
                    it.error?.error ?: getString(R.string.something_went_wrong)
                )
                is NetworkResponse.AccessBlockedError -> showStatisticsError(
                    getString(R.string.access_blocked_title),
                    getString(R.string.access_blocked_desc)
                )
                is NetworkResponse.SessionExpiredError -> {

                }
            }
        }

        // TOTAL MONEY EARNED OBSERVER
        getViewModelInstance().totalMoneyResultData.observe(viewLifecycleOwner) {
            when (it) {
                is NetworkResponse.Success -> {
                    binding.layoutTotalInrEarned.isVisible = true
                    // The row shows the currency, a space, then the formatted amount.
                    binding.tvTotalInrEarned.text =
                        "${it.value.total.currency} ${AppUtils.spanAfterDot(Utility.formatDecimal(it.value.total.amount))}"
                }
                else -> showStatisticsContent()
            }
        }

        // OFFERS TRIED OBSERVER
        getViewModelInstance().offersTriedResultData.observe(viewLifecycleOwner) {
            when (it) {
                is NetworkResponse.Success -> {
                    binding.layoutTotalOffersTried.isVisible = true
                    // %d formats the count with the default locale.
                    binding.tvTotalOffersTried.text = String.format("%d", it.value.totalOffersTried)
                }
                else -> showStatisticsContent()
            }
        }

        // REFERRALS OBSERVER
        getViewModelInstance().referralsResultData.observe(viewLifecycleOwner) {
            when (it) {
                is NetworkResponse.Success -> {
                    binding.layoutTotalReferrals.isVisible = true
                    binding.tvTotalReferrals.text = String.format("%d", it.value.totalReferrals)
                    // Among the success branches, only this one reveals the block. A sikka success
                    // alone therefore leaves the layout hidden until another stream emits.
                    showStatisticsContent()
                }
                else -> showStatisticsContent()
            }
        }
    }

    /**
     * The `by viewModel()` delegate resolves the instance on first access, which needs the
     * fragment to be attached.
     */
    fun getViewModelInstance() = viewModel

    /**
     * The three later statistics streams call this whatever state they reach. A later emission
     * from any of them can therefore replace an error that showStatisticsError just displayed.
     */
    fun showStatisticsContent() {
        binding.loadingViewStatistics.isVisible = false
        binding.errorViewStatistics.isVisible = false
        binding.layoutStatistics.isVisible = true
    }

    private fun showProfileError(title: String, desc: String) {
        binding.layoutSwipeRefresh.isRefreshing = false
        binding.loadingViewProfileInfo.isVisible = false
        binding.errorViewProfileInfo.isVisible = true
        binding.errorViewProfileInfo.setLottie(0)
        binding.errorViewProfileInfo.setImage(R.drawable.illustration_socket_unplugged)
        binding.errorViewProfileInfo.setErrorTitle(title)
        binding.errorViewProfileInfo.setErrorDesc(desc)
    }

    private fun showStatisticsError(title: String, desc: String) {
        // Unlike showProfileError, this leaves the swipe spinner and the statistics layout
        // untouched, so the layout stays hidden after a Loading state.
        binding.loadingViewStatistics.isVisible = false
        binding.errorViewStatistics.isVisible = true
        binding.errorViewStatistics.setLottie(0)
        binding.errorViewStatistics.setImage(R.drawable.illustration_socket_unplugged)
        binding.errorViewStatistics.setErrorTitle(title)
        binding.errorViewStatistics.setErrorDesc(desc)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates without a container, so the root is not attached here; the fragment manager
        // attaches the returned view.
        binding = FragmentProfileBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.layoutSwipeRefresh.setOnRefreshListener {
            // The spinner this starts is stopped by the profile observer on success, error or
            // session expiry.
            getViewModelInstance().refresh()
        }
    }

    /**
     * Even a null profile clears the spinner, loader and error view, but the previously bound text
     * stays on screen.
     */
    fun bindProfileInfo(profileData: ProfileInfoModel?) {
        binding.layoutSwipeRefresh.isRefreshing = false
        binding.loadingViewProfileInfo.isVisible = false
        binding.errorViewProfileInfo.isVisible = false
        if (profileData != null) {
            binding.tvName.text = profileData.fullName
            binding.tvEmailId.text = profileData.emailId
            binding.tvPhoneNumber.text = profileData.phoneNumber

            // An empty phone number hides both the number and the verified icon; an empty email
            // hides the email line.
            binding.tvPhoneNumber.isVisible = profileData.phoneNumber.isNotEmpty()
            binding.imgVerified.isGone = profileData.phoneNumber.isEmpty()
            binding.tvEmailId.isVisible = profileData.emailId.isNotEmpty()

            val formatDate = getString(R.string.unix_formatter_year)
            // The account's creation time is formatted with the pattern held in
            // unix_formatter_year and then inserted into the earning_since string.
            val earningSince = AppUtils.formatDate(profileData.createdAtUnix, formatDate)
            binding.tvEarningSince.text = getString(
                R.string.earning_since, earningSince
            )
        }
    }
}
