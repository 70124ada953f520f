/*
 * Shows the user's referral code, lets them copy it or share it through a chosen app, and fills a
 * child container with either a referral list or a steps screen. onViewCreated starts the code
 * fetch on the ViewModel, and the referralCodeState observer fills the code slip and picks the
 * child fragment. A share tap sets viewModel.sharingApps and then calls buildShareLink. The
 * shareLinkState observer reads sharingApps again when the result arrives, so that field must be
 * set before the link is requested.
 */
package referandearn

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope

import app.adapter.ShareReferralAdapter
import app.analytics.AnalyticsLogger
import app.base.BaseFragment
import com.dalvovex.earn.money.two.databinding.FragmentReferAndEarnBinding
import app.referral.ReferralViewModel

import com.dalvovex.earn.money.model.LocalResponse
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.ReferralCodeModel
import com.dalvovex.earn.money.model.ShareReferralAppModel
import com.dalvovex.earn.money.model.SharingApps
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.ui.referandearn.fragment.ReferralStepsFragment

import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

import app.core.AppUtils.spanAfterDot
import app.core.Utility

class ReferAndEarnFragment : BaseFragment() {
    lateinit var binding: FragmentReferAndEarnBinding
    val viewModel: ReferralViewModel by viewModel()
    /**
     * The position argument is ignored. sharingApps is assigned before buildShareLink because the
     * Success branch of shareLinkState reads it when the link comes back to pick the target
     * package.
     */
    val shareAppSelectedHandler: (ShareReferralAppModel, position: Int) -> Unit =
        { model, _ ->
            viewModel.sharingApps = model.app
            viewModel.shareReferralCode()
            viewModel.buildShareLink()
        }
    /**
     * Lazy and held by the fragment, not the view, so a recreated view reattaches the same adapter
     * and handler.
     */
    val shareAppsAdapter by lazy {
        ShareReferralAdapter(
            shareAppSelectedHandler
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent, and the binding is replaced each time the view is created.
        binding = FragmentReferAndEarnBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs in viewModelScope, so the fetch is tied to the ViewModel's lifetime rather than the
        // view's and is not cancelled when the view is destroyed.
        viewModel.viewModelScope.launch {
            viewModel.startReferralCodeFlow()
        }
        // Each new view starts with the body shown and the error view hidden, whatever the
        // previous view showed.
        binding.body.isVisible = true
        binding.errorView.isVisible = false
        binding.appBarLayout.addOnOffsetChangedListener(AppBarOffsetListener(binding, this))
        binding.referralCodeAndShareLayout.shareReferralAppRecyclerView.adapter = shareAppsAdapter
        // A fixed set of five targets. DEFAULT is the only one that goes to the system chooser
        // instead of a specific package.
        shareAppsAdapter.submitList(
            listOf(
                ShareReferralAppModel(app = SharingApps.INSTAGRAM, icon = R.drawable.ic_instagram),
                ShareReferralAppModel(app = SharingApps.WHATSAPP, icon = R.drawable.ic_whatsapp),
                ShareReferralAppModel(app = SharingApps.FACEBOOK, icon = R.drawable.ic_facebook),
                ShareReferralAppModel(app = SharingApps.TELEGRAM, icon = R.drawable.ic_telegram),
                ShareReferralAppModel(app = SharingApps.DEFAULT, icon = R.drawable.ic_share_two)
            )
        )
    }

    override fun initViews() {
        // Retry runs the same fetch as onViewCreated, and the referralCodeState observer redraws
        // the slip from the result.
        binding.referralCodeAndShareLayout.btnCta.setOnClickListener {
            viewModel.viewModelScope.launch {
                viewModel.startReferralCodeFlow()
            }
        }
        binding.referralCodeAndShareLayout.shareImageView.setOnClickListener {
            copyReferralCode()
        }
        binding.layoutReferralCodeAndShareCollapsed.shareImageView.setOnClickListener {
            copyReferralCode()
        }
        // Unlike an adapter pick, this skips shareReferralCode and always shares through the
        // chooser.
        binding.layoutReferralCodeAndShareCollapsed.ivShare.setOnClickListener {
            viewModel.sharingApps = SharingApps.DEFAULT
            viewModel.buildShareLink()
        }
        binding.referralCodeAndShareLayout.howItWorksCardView.setOnClickListener {
            // Taps do nothing while viewModel.referralCode is null.
            viewModel.referralCode?.let { showReferralSteps(it) }
        }
    }

    override fun bindListeners() {
        // Loading hides both share entry points and shows their spinners. Success and Error
        // restore them, so the user cannot start a second share while one is pending.
        viewModel.shareLinkState.observe(viewLifecycleOwner, Observer {
            if (it is LocalResponse.Loading) {
                binding.referralCodeAndShareLayout.shareReferralAppRecyclerView.isVisible = false
                binding.referralCodeAndShareLayout.shareProgressBar.isVisible = true
                binding.layoutReferralCodeAndShareCollapsed.ivShare.isVisible = false
                binding.layoutReferralCodeAndShareCollapsed.progressBar.isVisible = true
            } else if (it is LocalResponse.Success) {
                binding.referralCodeAndShareLayout.shareReferralAppRecyclerView.isVisible = true
                binding.referralCodeAndShareLayout.shareProgressBar.isVisible = false
                binding.layoutReferralCodeAndShareCollapsed.ivShare.isVisible = true
                binding.layoutReferralCodeAndShareCollapsed.progressBar.isVisible = false
                // The share text combines the returned link (it.value) with the code. If
                // referralCode is null, the code part of the formatted text becomes the word null.
                val shareMessage: String = getString(
                    R.string.referrl_code_share_text,
                    it.value,
                    viewModel.referralCode?.referralCode,
                )

                // With no context, nothing is launched, but the controls above are already
                // restored.
                context?.let { context ->
                    val title = getString(R.string.share)
                    val app = viewModel.sharingApps
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "text/plain"
                    intent.putExtra(Intent.EXTRA_SUBJECT, title)
                    intent.putExtra(Intent.EXTRA_TEXT, shareMessage)
                    if (app != SharingApps.DEFAULT) {
                        // The enum's toString() value is used as the package name, so the intent
                        // can only be delivered to that one app.
                        intent.setPackage(app.toString())
                    }
                    runCatching {
                        if (app == SharingApps.DEFAULT) {
                            context.startActivity(Intent.createChooser(intent, title))
                        } else {
                            // The target app counts as installed when the package manager knows its package
                            var installed = false
                            try {
                                // getApplicationInfo throws when the package is unknown, which
                                // leaves installed false and leads to the toast instead of a
                                // launch.
                                context.packageManager.getApplicationInfo(app.toString(), 0)
                                installed = true
                            } catch (e: Exception) {
                            }
                            if (!installed) {
                                Utility.showToast(1, context, context.getString(R.string.app_not_installed))
                            } else {
                                context.startActivity(intent)
                            }
                        }
                    }.onFailure { error ->
                        Utility.showShortToast(context, context.getString(R.string.something_went_wrong))
                        // runCatching also catches failures from startActivity itself, such as no
                        // activity handling the intent, and reports them with a short toast.
                        error.printStackTrace()
                    }
                }
            } else if (it is LocalResponse.Error) {
                binding.referralCodeAndShareLayout.shareReferralAppRecyclerView.isVisible = true
                binding.referralCodeAndShareLayout.shareProgressBar.isVisible = false
                binding.layoutReferralCodeAndShareCollapsed.ivShare.isVisible = true
                binding.layoutReferralCodeAndShareCollapsed.progressBar.isVisible = false
                // A failed link only shows a toast. Nothing is retried, and the user has to pick
                // an app again.
                Utility.showFragmentToast(this, R.string.something_went_wrong, 0)
            }
        })
        viewModel.referralCodeState.observe(viewLifecycleOwner, Observer {
            when (it) {
                is NetworkResponse.Loading -> {
                    // While fetching, both slips, the how-it-works card and the child container
                    // are hidden, and only the loading view is shown.
                    binding.referralCodeAndShareLayout.howItWorksCardView.isVisible = false
                    binding.referralCodeAndShareLayout.layoutReferralCodeSlip.isVisible = false
                    binding.referralCodeAndShareLayout.layoutNoReferralCodeSlip.isVisible = false
                    binding.referralCodeAndShareLayout.loadingView.apply {
                        setLoadingTitle(
                            getString(R.string.fetching_referral_code))
                        isVisible = true
                    }
                    binding.fragmentContainer.isVisible = false
                }

                is NetworkResponse.Success -> {
                    val data = it.value
                    binding.referralCodeAndShareLayout.run {
                        layoutNoReferralCodeSlip.isVisible = false
                        showContent()
                        layoutReferralCodeSlip.isVisible = true
                        referralCodeTextView.text = data.referralCode
                        binding.layoutReferralCodeAndShareCollapsed.referralCodeTextView.text =
                            data.referralCode
                        referralEarnedSikkaTextView.text =
                            Utility.formatDecimal(data.totalEarnings.amount).spanAfterDot()
                        shareReferralAppRecyclerView.isVisible = true
                    }
                    // The child fragment depends on usageCount. For example, a count of 3 shows
                    // ReferralsFragment plus the how-it-works card, which opens the steps on tap,
                    // while 0 shows the steps directly and leaves the card hidden.
                    if (data.usageCount > 0) {
                        binding.referralCodeAndShareLayout.howItWorksCardView.isVisible = true
                        // replace swaps out whatever child is in the container, so repeated
                        // successes do not stack fragments. Nothing is added to the back stack.
                        with(childFragmentManager.beginTransaction()) {
                            replace(R.id.fragment_container, ReferralsFragment())
                            commit()
                        }
                    } else {
                        showReferralSteps(data)
                    }
                }

                is NetworkResponse.NetworkError -> showError(
                    getString(R.string.network_error_title),
                    it.error?.error ?: getString(R.string.something_went_wrong)
                )

                is NetworkResponse.EmptyResponseError ->
                    showError(getString(R.string.not_generated), "")

                else -> {
                }
            }
        })
    }

    /**
     * The model is passed under the key REFERRAL_MODEL. bundleOf accepts it only if
     * ReferralCodeModel is a type a Bundle can hold, and otherwise throws.
     */
    fun showReferralSteps(data: ReferralCodeModel) {
            val fragment = ReferralStepsFragment()
            fragment.arguments = bundleOf(
                "REFERRAL_MODEL" to data
            )
            // Commits into the same container that ReferralsFragment uses, replacing it.
            childFragmentManager.beginTransaction().replace(
                R.id.fragment_container,
                fragment
            ).commit()
    }

    /**
     * Both NetworkError and EmptyResponseError end here. The failure slip replaces the code slip,
     * and showContent makes the child container visible again.
     */
    fun showError(title: String, errorText: String) {
        binding.referralCodeAndShareLayout.apply {
            layoutReferralCodeSlip.isVisible = false
            showContent()
            layoutNoReferralCodeSlip.isVisible = true
            referralCodeNotGeneratedTextView.text = title
            // An empty errorText hides the detail line. EmptyResponseError passes an empty string,
            // so only the title is shown, while NetworkError always passes text.
            tvError.isVisible = errorText.isNotEmpty()
            tvError.text = errorText
        }
        // Showing the steps with ReferralCodeModel.INVALID keeps the child container filled even
        // when no code was loaded.
        showReferralSteps(ReferralCodeModel.INVALID)
    }

    /**
     * The analytics event and the copied toast happen even when context is null; only the
     * clipboard write depends on it.
     */
    fun copyReferralCode() {
        val bundle = Bundle()
        bundle.putString("user_id", viewModel.getSettings().getUserId())
        // Logged before copying, with the user id from the ViewModel's settings.
        AnalyticsLogger.tracker.log(bundle, "referral_code_copied")
        context?.let { context ->
            (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
                ClipData.newPlainText("text", viewModel.referralCode?.referralCode)
            )
        }
        Utility.showFragmentToast(this, R.string.copied, 0)
    }

    /**
     * Called from both the Success path and showError. It hides the loader and shows the child
     * container that the Loading state hid.
     */
    fun showContent() {
        binding.referralCodeAndShareLayout.loadingView.isVisible = false
        binding.fragmentContainer.isVisible = true
    }

}
