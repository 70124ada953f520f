package app.language2

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import app.base.BaseFragment
import app.core.LanguageManager
import app.core.Utility
import app.databinding.FragmentLanguageSelectionBinding
import app.databinding.FragmentPhoneEntryBinding
import app.databinding.LayoutReferralValidBinding
import app.listener.LanguageSelectionListener
import app.tasks.ClickListener
import com.airbnb.lottie.LottieAnimationView
import com.google.android.material.card.MaterialCardView
import com.dalvovex.earn.money.callback.RetryCallback
import com.dalvovex.earn.money.model.ReferralValidityModel
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.view.PrimaryActionButton
import java.util.Locale
import language.reselection.LanguageReselectionFragment
import ui.clicks.ClickHandler

class LanguageSelectionFragment2 : BaseFragment() {
    private lateinit var binding: FragmentLanguageSelectionBinding
    private var languageListener: LanguageSelectionListener? = null
    private var retryCallback: RetryCallback? = null
    private lateinit var resource: Resources
    private var referralValidityModel: ReferralValidityModel? = null
    override fun initViews() {
        // Strings are read from resources localized to the selected language rather than the
        // context's current locale. With the wording below, the screen shows the chosen language.
        val languageModel = LanguageManager.findSelectedLanguage()
        val context = getContext()
        // Without a context, no localized text is applied and the views keep whatever text they
        // already have.
        if (context != null) {
            this.resource = Utility.localizedResources(context, Locale(languageModel.abbr))
            // set text
            val welcomeTitle = resource.getString(R.string.welcome_to_sikka)
            val indiaBestRewardsPlatForm = resource.getString(R.string.india_s_best_reward_platform)
            val chooseLanguage = resource.getString(R.string.choose_your_language)
            // tnc, privacyPolicy, chooseLanguage and this string are loaded but not assigned to
            // any view in this method.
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

        // Both the continue and retry clicks are routed back to this fragment, each with its own
        // numeric action value.
        binding.btnContinue.setOnClickListener(ClickListener(8, this@LanguageSelectionFragment2))
        binding.layoutInvalidReferralCode.retryButton.setOnClickListener(
            ClickHandler(
                4,
                this@LanguageSelectionFragment2
            )
        )
        Utility.setSingleClickListener(binding.btnChangeLanguage) {
            // A new reselection dialog is created on each click and shown through
            // parentFragmentManager.
            val languageFragment = LanguageReselectionFragment()
            languageFragment.show(parentFragmentManager, languageFragment.tag)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both checks are independent. A host may implement either interface, both or neither, and
        // any it lacks stays null.
        if (context is LanguageSelectionListener) {
            this.languageListener = context
        }
        if (context is RetryCallback) {
            this.retryCallback = context
        }
    }

    override fun bindListeners() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The model comes from the arguments under "REFERRAL_VALIDITY_MODEL". If it is absent, the
        // referral layouts keep their layout defaults and no error text is set.
        referralValidityModel = arguments?.getParcelable("REFERRAL_VALIDITY_MODEL")
        binding.selectedLanguageNameTv.text = getString(R.string.current_language)
        // The referrer name is written even when the code is invalid, but the valid layout holding
        // it is hidden in that case.
        referralValidityModel?.let { model ->
            // Display referral validiy
            binding.layoutInvalidReferralCode.root.isVisible = !model.isValid
            binding.layoutValidReferralCode.root.isVisible = model.isValid
            binding.layoutValidReferralCode.tvReferrerName.text = model.referralDeepLinkData.userName
            // Codes 6001 and 6002 are handled alike: the model's own message is shown and retry is
            // hidden. Any other code gets the generic message instead.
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
                    // Retry appears only when the host implements RetryCallback, so the button is
                    // never offered without a callback to receive it.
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
        // This is a hand-built binding for fragment_language_selection_deeplink. Each view the
        // bindings need is looked up, and a missing one fails at once with an exception naming its
        // resource.
        val view =
            layoutInflater.inflate(R.layout.fragment_language_selection_deeplink, null, false)

        val btnChangeLanguage = view.findViewById<MaterialCardView>(R.id.btnChangeLanguage)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.btnChangeLanguage)))
        val btnContinue = view.findViewById<PrimaryActionButton>(R.id.btn_continue)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.btn_continue)))
        // This result is not kept. The lookup only checks that layout_body exists when the view is
        // created.
        view.findViewById<ConstraintLayout>(R.id.layout_body)?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.layout_body)))
        val layoutInvalidReferral = view.findViewById<View>(R.id.layout_invalid_referral_code)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.layout_invalid_referral_code)))
        val errorDesc = layoutInvalidReferral.findViewById<AppCompatTextView>(R.id.error_desc)
            ?: throw NullPointerException("Missing required view with ID: ".plus(layoutInvalidReferral.resources.getResourceName(R.id.error_desc)))
        val errorTitle =
            layoutInvalidReferral.findViewById<AppCompatTextView>(R.id.error_title)
                ?: throw NullPointerException("Missing required view with ID: ".plus(layoutInvalidReferral.resources.getResourceName(R.id.error_title)))
        layoutInvalidReferral.findViewById<LottieAnimationView>(R.id.lottie)
            ?: throw NullPointerException("Missing required view with ID: ".plus(layoutInvalidReferral.resources.getResourceName(R.id.lottie)))
        val retryButton =
            layoutInvalidReferral.findViewById<PrimaryActionButton>(R.id.retry_button)
                ?: throw NullPointerException("Missing required view with ID: ".plus(layoutInvalidReferral.resources.getResourceName(R.id.retry_button)))
        // The invalid-referral block's root must be a ConstraintLayout, or this cast throws
        // ClassCastException. The same view fills both the root slot and the last slot of this
        // binding.
        val vFlipperItemReferrerError = FragmentPhoneEntryBinding(
            layoutInvalidReferral as ConstraintLayout,
            errorTitle,
            retryButton,
            layoutInvalidReferral
        )
        view.findViewById<ConstraintLayout>(R.id.layout_referral_code_state)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.layout_referral_code_state)))
        val layoutValidReferral = view.findViewById<View>(R.id.layout_valid_referral_code)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.layout_valid_referral_code)))
        layoutValidReferral.findViewById<LottieAnimationView>(R.id.lottie)
            ?: throw NullPointerException("Missing required view with ID: ".plus(layoutValidReferral.resources.getResourceName(R.id.lottie)))
        // The valid-referral block's root must also be a ConstraintLayout. Its referrer name and
        // "referred by" text views are required.
        val noVendorsAvailabeErrorLayout = LayoutReferralValidBinding(
            layoutValidReferral as ConstraintLayout,
            layoutValidReferral.findViewById<AppCompatTextView>(R.id.tv_referrer_name)
                ?: throw NullPointerException("Missing required view with ID: ".plus(layoutValidReferral.resources.getResourceName(R.id.tv_referrer_name))),
            layoutValidReferral.findViewById<AppCompatTextView>(R.id.you_were_referred_by)
                ?: throw NullPointerException("Missing required view with ID: ".plus(layoutValidReferral.resources.getResourceName(
                    R.id.you_were_referred_by
                )))
        )
        view.findViewById<NestedScrollView>(R.id.scroll_view)?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.scroll_view)))
        val textView = view.findViewById<AppCompatTextView>(R.id.selectedLanguageNameTv)?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.selectedLanguageNameTv)))
        val subTitle = view.findViewById<AppCompatTextView>(R.id.tv_sub_title)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.tv_sub_title)))
        val tvTitle = view.findViewById<AppCompatTextView>(R.id.tv_title)
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.tv_title)))
        // binding is lateinit, so it must be assigned here before onViewCreated or initViews read
        // it. Touching it any earlier throws.
        binding = FragmentLanguageSelectionBinding(
            view as ConstraintLayout,
            btnChangeLanguage,
            btnContinue,
            vFlipperItemReferrerError,
            noVendorsAvailabeErrorLayout,
            textView,
            subTitle,
            tvTitle

        )
        return view

    }

    companion object {
        const val DEFAULT_CODE = 0
    }

}
