/*
 * Shows the screen for a detected fraud verdict: onViewCreated reads a FraudType from the
 * arguments, picks a title and a two-part description, and renders the two parts in two colours.
 * For clone-app verdicts it also reveals the app list and stores the flagged app list, which
 * onResume hands to the fragment-scoped view model; that model's appsFlow is then collected into
 * the list adapter. The retry button, shown only for manipulated-network verdicts, calls a
 * separate activity-scoped instance of the same view model type. binding must be set in
 * onCreateView before any other method touches it.
 */
package app.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.base.BaseFragment
import com.dalvovex.earn.money.two.R
import fraud.FraudType
import com.dalvovex.earn.money.two.databinding.FragmentFraudDetectedBinding
import kotlinx.coroutines.launch
import blacklist.BlackListAdapter
import fraud2.FraudViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class FraudDetectedFragment : BaseFragment() {
    private lateinit var binding: FragmentFraudDetectedBinding

    /**
     * Scoped to this fragment, so it is a different instance from the activity-scoped
     * detectionViewModel below, and its state is dropped with the fragment.
     */
    private val fraudViewModel: FraudViewModel by viewModel()

    private val appListAdapter by lazy {
        BlackListAdapter()
    }

    // Not private: the Java retry branch in app.ui.ClickHandler reads it.
    val detectionViewModel: FraudViewModel by activityViewModel()
    /**
     * Stays empty unless the verdict is CloneApp, and while it is empty onResume skips
     * processApps.
     */
    private var blacklistedApps = listOf<String>()

    override fun initViews() {
        binding.retryBtn.setOnClickListener {
            // The activity-scoped model outlives this fragment: the activity shows its loader and
            // replaces this fragment with the new verdict.
            detectionViewModel.retryPreviousDetectors()
        }
    }

    override fun bindListeners() {
        with(fraudViewModel) {
            viewLifecycleOwner.lifecycleScope.launch {
                // Collection starts each time the view lifecycle reaches CREATED and is cancelled
                // when it drops below that, so list updates reach the adapter whenever the view
                // exists, not only while it is started.
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.CREATED) {
                    appsFlow.collect {
                        appListAdapter.submitList(it)
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return FragmentFraudDetectedBinding.inflate(layoutInflater).run {
            // Stored before returning so that initViews, bindListeners and onViewCreated can use
            // it; reading it any earlier throws UninitializedPropertyAccessException.
            binding = this
            binding.root
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just the first, so the app list is processed again after the
        // user comes back; by the first resume onViewCreated has already filled blacklistedApps.
        if (blacklistedApps.isNotEmpty()) {
            fraudViewModel.processApps(blacklistedApps)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a FRAUD_TYPE argument nothing below runs, and the texts keep the layout's
        // defaults.
        arguments?.getParcelable<FraudType>("FRAUD_TYPE")?.let { fraudType ->
            val color = ContextCompat.getColor(requireContext(), R.color.fraudBanPart1TextColor)
            val color2 = ContextCompat.getColor(requireContext(), R.color.fraudBanPart2TextColor)

            // A type that gets no texts below leaves these empty, which gives a blank title and
            // description.
            var title = ""
            var descPart1 = ""
            var descPart2 = ""
                when (fraudType) {
                    FraudType.CloneEnv -> {
                        title = getString(R.string.clone_env_detected_title)
                        descPart1 = getString(R.string.clone_env_detected_desc_one_app_part1)
                        descPart2 = getString(R.string.clone_env_detected_desc_one_app_part2)
                    }
                    FraudType.Emulator -> {
                        title = getString(R.string.emulator_detected_title)
                        descPart1 = getString(R.string.emulator_detected_desc_one_app_part1)
                        descPart2 = getString(R.string.emulator_detected_desc_one_app_part2)
                    }

                    is FraudType.CloneApp -> {
                        // Plural texts are used for two or more apps; a single app, or an empty
                        // list, falls through to the singular texts.
                        if (fraudType.apps.size > 1) {
                            title = getString(R.string.clone_app_detected_title2)
                            descPart1 = getString(R.string.clone_app_detected_desc_many_apps_part1)
                            descPart2 = getString(R.string.clone_app_detected_desc_many_apps_part2)
                        } else {
                            title = getString(R.string.clone_app_detected_title1)
                            descPart1 = getString(R.string.clone_app_detected_desc_one_app_part1)
                            descPart2 = getString(R.string.clone_app_detected_desc_one_app_part2)
                        }
                        binding.blackListedAppsRv.adapter = appListAdapter
                        binding.blackListedAppsRv.visibility = View.VISIBLE
                    }

                    FraudType.RootedDevice -> {
                        title = getString(R.string.alert_rooted_device_detected)
                        // An empty first part makes a zero-length first span, so only the second
                        // colour shows.
                        descPart1 = ""
                        descPart2 = getString(R.string.please_unroot_your_device_to_access_nsikka)
                    }

                    FraudType.NetworkManipulated -> {
                        title = getString(R.string.alert_network_call_manipulated)
                        descPart1 = getString(R.string.alert_network_call_manipulated_desc1)
                        descPart2 = getString(R.string.alert_network_call_manipulated_desc2)
                        // This is the only verdict that shows the retry button.
                        binding.retryBtn.visibility = View.VISIBLE
                    }

                    FraudType.Vpn, FraudType.VpnConnection -> {
                        title = getString(R.string.alert_vpn_detected)
                        descPart1 = getString(R.string.alert_vpn_detected_desc1)
                        descPart2 = getString(R.string.alert_vpn_detected_desc2)
                    }

                    FraudType.DeveloperMode -> {
                        title = getString(R.string.alert_is_dev_mode)
                        descPart1 = getString(R.string.alert_is_dev_mode_desc1)
                        descPart2 = getString(R.string.alert_is_dev_mode_desc2)
                    }

                    FraudType.SilentA, FraudType.SilentB, FraudType.SilentC -> {
                        // These types keep the texts empty
                    }

                    else -> Unit
                }

            binding.titleTv.text = title
            // Each append spans just the text it adds: with a 10-character first part and a
            // 5-character second part, color covers 0–10 and color2 covers 10–15.
            binding.descTv.text = SpannableStringBuilder().apply {
                append(descPart1, ForegroundColorSpan(color), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                append(descPart2, ForegroundColorSpan(color2), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }

            // Kept for onResume, which runs after this and passes the apps to processApps.
            if (fraudType is FraudType.CloneApp) {
                blacklistedApps = fraudType.apps
            }
        }
    }
}
