/*
 * Shows a language selection screen with a referral status panel, with text drawn from resources
 * localized to the currently selected language. onAttach picks up the host's listener and retry
 * callbacks. onCreateView inflates the binding that every other method reads. initViews fills in
 * the localized texts and wires the buttons. onViewCreated reads a referral validity model from
 * the arguments and switches between the valid and invalid referral layouts.
 */
package app.language2

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.base.BaseFragment
import app.core.LanguageManager
import app.core.localizedResources
import app.core.singleClickListener
import com.dalvovex.earn.money.callback.RetryCallback
import com.dalvovex.earn.money.model.ReferralValidityModel
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.FragmentLanguageSelectionDeeplinkBinding
import java.util.Locale
import language.reselection.LanguageReselectionFragment

class LanguageSelectionFragment2 : BaseFragment() {
    /**
     * Assigned only in onCreateView, so any access before the view is inflated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentLanguageSelectionDeeplinkBinding
    private var languageListener: LanguageSelectionListener? = null
    /**
     * Exposed as a plain field for Java callers; onViewCreated shows the retry button only while
     * this is non-null.
     */
    @JvmField var retryCallback: RetryCallback? = null
    private lateinit var resource: Resources
    private var referralValidityModel: ReferralValidityModel? = null
    override fun initViews() {
        val languageModel = LanguageManager.findSelectedLanguage()
        val context = getContext()
        if (context != null) {
            // Builds resources for the selected language's abbreviation, so the strings below
            // follow the app's chosen language rather than the device locale. With no context,
            // this whole block is skipped and `resource` stays uninitialized.
            this.resource = context.localizedResources(Locale(languageModel.abbr))
            // set text
            val welcomeTitle = resource.getString(R.string.welcome_to_sikka)
            val indiaBestRewardsPlatForm = resource.getString(R.string.india_s_best_reward_platform)
            val chooseLanguage = resource.getString(R.string.choose_your_language)
            val languageNotOverWritten =
                resource.getString(R.string.language_settings_can_be_changed_nas_per_preference_in_profile)
            val tnc = resource.getString(R.string.tnc_text)
            val privacyPolicy = resource.getString(R.string.privacy_policy)
            val saveContinue = resource.getString(R.string.save_continue)
            val youWereReferredBy =
                resource.getString(R.string.you_were_referred_by)
            binding.layoutValidReferralCode.youWereReferredBy.text = youWereReferredBy

            binding.tvTitle.text = welcomeTitle
            binding.tvSubTitle.text = indiaBestRewardsPlatForm
            binding.btnContinue.text = saveContinue
        }

        // Continue hands the language choice to the host; retry is routed back to this fragment.
        binding.btnContinue.setOnClickListener { languageListener?.onLanguageSelected() }
        binding.layoutInvalidReferralCode.retryButton.setOnClickListener { retryCallback?.onRetryClicked() }
        // Opens the reselection dialog through the parent fragment manager, so it is shown
        // alongside this fragment.
        binding.btnChangeLanguage.singleClickListener {
            val languageFragment = LanguageReselectionFragment()
            languageFragment.show(parentFragmentManager, languageFragment.tag)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Each interface is checked on its own; a host implementing neither leaves both null, so
        // continue and retry clicks do nothing.
        if (context is LanguageSelectionListener) {
            this.languageListener = context
        }
        if (context is RetryCallback) {
            this.retryCallback = context
        }
    }

    /**
     * Empty because the button listeners are wired in initViews.
     */
    override fun bindListeners() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this argument the model is null, the let block is skipped, and both referral
        // layouts keep their layout-file visibility.
        referralValidityModel = arguments?.getParcelable("REFERRAL_VALIDITY_MODEL")
        binding.selectedLanguageNameTv.text = getString(R.string.current_language)
        referralValidityModel?.let { model ->
            // Display referral validiy
            binding.layoutInvalidReferralCode.root.isVisible = !model.isValid
            binding.layoutValidReferralCode.root.isVisible = model.isValid
            binding.layoutValidReferralCode.tvReferrerName.text = model.referralDeepLinkData.userName
            // Codes 6001 and 6002 show the model's own message with no retry; any other code shows
            // a generic message. For example, 6001 hides retry and uses errorMessage as the title.
            when (model.errorCode) {
                6001 -> {
                    binding.layoutInvalidReferralCode.retryButton.isVisible = false
                    binding.layoutInvalidReferralCode.errorTitle.text = model.errorMessage
                }

                6002 -> {
                    binding.layoutInvalidReferralCode.retryButton.isVisible = false
                    binding.layoutInvalidReferralCode.errorTitle.text = model.errorMessage
                }

                else -> {
                    // The retry button appears only when the host supplied a RetryCallback,
                    // because a click would otherwise have nowhere to go.
                    retryCallback?.let {
                        binding.layoutInvalidReferralCode.retryButton.isVisible = true
                    } ?: run {
                        binding.layoutInvalidReferralCode.retryButton.isVisible = false
                    }
                    binding.layoutInvalidReferralCode.errorTitle.text =
                        getString(R.string.something_went_wrong)
                }
            }
        }
        binding.btnContinue.text = getString(R.string.save_continue)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passes false for attachToParent because the fragment manager adds the returned root to
        // the container.
        binding = FragmentLanguageSelectionDeeplinkBinding.inflate(inflater, container, false)
        return binding.root
    }

    companion object {
        /**
         * An errorCode of 0 matches neither 6001 nor 6002, so it takes the generic else branch.
         */
        const val DEFAULT_CODE = 0
    }

}
