/*
 * Validates the referral from an incoming deep link, then moves the user on to language selection
 * or sign-in. onCreate binds the views and hands the launch intent to the view model. The observer
 * set in bindListeners maps each response to a loading screen, an error screen or a result.
 * showResult puts a LanguageSelectionFragment2 carrying a ReferralValidityModel into the
 * container. If a stored preference flag says the language was already chosen from a deep link,
 * showResult goes straight to GoogleSignInActivity instead. onLanguageSelected sets that flag and
 * forwards the fragment's model, and a retry repeats the validation on the same intent.
 */
package com.dalvovex.earn.money.ui.referraldeeplink.activity

import android.os.Bundle
import android.view.View
import androidx.core.content.edit
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import app.base.BaseActivity
import app.language2.LanguageSelectionFragment2
import app.language2.LanguageSelectionListener
import com.dalvovex.earn.money.callback.RetryCallback
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.ReferralValidityModel
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.ui.google_signin.GoogleSignInActivity
import com.dalvovex.earn.money.view.loaders.VerticalLoadingView
import com.dalvovex.earn.money.view.wallet.ErrorView
import com.dalvovex.earn.money.two.databinding.ActivityReferralDeeplinkBinding
import ui.languagereselection.LanguageReselectionViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import androidx.viewbinding.ViewBindings

class ReferralDeepLinkActivity : BaseActivity(), LanguageSelectionListener, RetryCallback {

    /**
     * Sent as the error code when the referral is valid.
     */
    private val successCode = 0
    private val viewModel: LanguageReselectionViewModel by viewModel()

    override fun initViews() {

    }

    override fun bindListeners() {
        // Observed with this activity as lifecycle owner, so updates arrive only while it is
        // active.
        viewModel.response.observe(this) {
            when (it) {
                is NetworkResponse.Loading -> {
                    // While loading, only the loading view is shown.
                    binding.fragmentContainer.visibility = View.GONE
                    binding.errorView.visibility = View.GONE
                    binding.loadingView.visibility = View.VISIBLE
                    binding.loadingView.setLoadingTitle(getString(R.string.validating_referral_code))
                }

                is NetworkResponse.Success -> {
                    // A successful check carries an empty message and isValid true.
                    showResult(successCode, "", true)
                }

                is NetworkResponse.EmptyResponseError -> {
                    // An empty response counts as an invalid referral with the fixed code 6001 and
                    // the late-claim message.
                    showResult(
                        6001,
                        getString(R.string.oops_you_are_late_to_claim_this_reward),
                        false
                    )
                }

                is NetworkResponse.NetworkError -> {
                    // Falls back to code 0 and the generic message when the error, or either of
                    // its fields, is null.
                    showResult(
                        it.error?.errorCode ?: 0,
                        it.error?.error ?: getString(R.string.something_went_wrong),
                        false
                    )
                }

                else -> {
                    // Every other response shows the error view and builds no
                    // ReferralValidityModel, so neither the fragment nor sign-in is reached.
                    val desc = getString(R.string.something_went_wrong)
                    binding.fragmentContainer.visibility = View.GONE
                    binding.errorView.visibility = View.VISIBLE
                    binding.loadingView.visibility = View.GONE
                    binding.errorView.setImage(R.drawable.illustration_socket_unplugged)
                    binding.errorView.setErrorTitle(getString(R.string.network_error_title))
                    binding.errorView.setErrorDesc(desc)
                }
            }
        }
    }

    /**
     * Builds the ReferralValidityModel for one validation result and shows it in the language
     * fragment. It then ends the activity early only if a language was chosen from a deep link
     * before.
     */
    private fun showResult(code: Int, message: String, isValid: Boolean) {
        binding.fragmentContainer.visibility = View.VISIBLE
        binding.errorView.visibility = View.GONE
        binding.loadingView.visibility = View.GONE
        val transaction = supportFragmentManager.beginTransaction()
        val fragment: Fragment = LanguageSelectionFragment2()
        fragment.arguments = bundleOf(
            "REFERRAL_VALIDITY_MODEL" to
                    ReferralValidityModel(
                        referralDeepLinkData = viewModel.referralDeepLinkData,
                        isValid = isValid,
                        errorCode = code,
                        errorMessage = message
                    )
        )
        // Replace, so a retried validation shows its answer instead of stacking it on the failed one.
        transaction.replace(R.id.fragment_container, fragment, null)
        transaction.commit()

        // The flag is read under the store's lock, the same lock onLanguageSelected holds when
        // writing it.
        val store = appPreferences
        val isLanguageSelectedFromDeepLink = synchronized(store.lock) {
            store.prefs.getBoolean("IS_LANGUAGE_SELECTED_FROM_DEEP_LINK", false)
        }
        // On a first visit the activity stays on the language fragment, and onLanguageSelected
        // continues the flow.
        if (!isLanguageSelectedFromDeepLink) {
            return
        }


        // This model is built without an errorMessage, unlike the one given to the fragment.
        GoogleSignInActivity.start(
            this,
            ReferralValidityModel(
                referralDeepLinkData = viewModel.referralDeepLinkData,
                isValid = isValid,
                errorCode = code
            )
        )
        // Finishing removes this activity from the back stack, so going back from sign-in does not
        // return here.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_referral_deeplink, null, false)
        // Look up every required view; the id of the first missing one is reported
        var missingId = R.id.error_view
        val errorView = ViewBindings.findChildViewById<ErrorView>(view, R.id.error_view)
        if (errorView != null) {
            missingId = R.id.fragment_container
            val fragmentContainer =
                ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.fragment_container)
            if (fragmentContainer != null) {
                missingId = R.id.loading_view
                val loadingView = ViewBindings.findChildViewById<VerticalLoadingView>(view, R.id.loading_view)
                if (loadingView != null) {
                    // The binding is set before the deep link is handled, because the response
                    // observer writes to it.
                    binding = ActivityReferralDeeplinkBinding.bind(view)
                    setContentView(binding.root)

                    // Validation begins only after the layout check passes.
                    viewModel.handleDeepLink(intent)
                    return
                }
            }
        }
        // missingId names the first of the three views whose lookup returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    /**
     * Continue on LanguageSelectionFragment2: the language is now chosen from the deep link, and
     * sign-in opens with the referral's validity.
     */
    override fun onLanguageSelected() {
        // Persisting the flag makes later calls to showResult skip the language step.
        val store = appPreferences
        synchronized(store.lock) {
            store.prefs.edit { putBoolean("IS_LANGUAGE_SELECTED_FROM_DEEP_LINK", true) }
        }
        val fragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        // The model is read back from whatever fragment is in the container. If there is no
        // fragment or no such argument it is null, and it is passed on as null.
        val model = fragment?.arguments?.getParcelable<ReferralValidityModel>("REFERRAL_VALIDITY_MODEL")
        GoogleSignInActivity.start(this, model)
        finish()
    }

    override fun onRetryClicked() {
        // A retry validates the same launch intent again.
        viewModel.handleDeepLink(intent)
    }

    /**
     * Assigned in onCreate once all three required views are found.
     */
    private lateinit var binding: ActivityReferralDeeplinkBinding
}
