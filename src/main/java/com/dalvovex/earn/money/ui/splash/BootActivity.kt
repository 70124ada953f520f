/*
 * Drives the boot as a chain of LiveData observers on BootViewModel. Each observer reacts to one
 * step's result and, on success, calls the view model to start the next step, so the order comes
 * from which observer calls what. onCreate shows the loader and calls initialize with the
 * launching intent, and the fraud verdict that comes back starts the chain. A failure stops on the
 * error view, whose retry repeats only the failed step. The loader and the error view are toggled
 * so that one of them is visible at a time, and the chain ends in route, which starts one screen
 * and finishes this one.
 */
package com.dalvovex.earn.money.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import app.attribution2.AttributionRetryScheduler
import app.base.BaseActivity
import app.boot.BootViewModel
import app.boot.callAttributionApi
import app.boot.checkPlayIntegrityVerdict
import app.boot.generateProfileID
import app.boot.initialize
import app.boot.validateDeepLinkFromDynamicLink
import app.boot.validateDemography
import com.dalvovex.earn.money.model.InstallTrackingStatus
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.ReferralDeepLinkData
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.ActivityBootBinding
import com.dalvovex.earn.money.ui.fraud_detection.activity.FraudDetectedActivity
import com.dalvovex.earn.money.ui.google_signin.GoogleSignInActivity
import com.dalvovex.earn.money.ui.languageselection.activity.LanguageSelectionActivity
import com.dalvovex.earn.money.ui.pelrotor.PelrotorActivity
import com.dalvovex.earn.money.ui.referraldeeplink.activity.ReferralDeepLinkActivity
import com.dalvovex.earn.money.view.wallet.ErrorView
import fraud.FraudType
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Started by SplashActivity and IncentUtils.restartApp with EXTRA_BUNDLE (push payload) and
 * DATA_URI (app link). Runs the boot checks in order - fraud detection, Play Integrity verdict,
 * country, basket profile id / install attribution, referral link - and routes: fraud ->
 * FraudDetectedActivity, logged in -> PelrotorActivity, referral -> ReferralDeepLinkActivity,
 * language not chosen -> LanguageSelectionActivity, else GoogleSignInActivity.
 */
class BootActivity : BaseActivity() {

    /**
     * Assigned in onCreate before anything else runs; showLoading and showError both read it, so
     * neither may be called before inflation.
     */
    private lateinit var binding: ActivityBootBinding
    /**
     * The Koin view model outlives configuration changes, so a recreated activity can receive a
     * step's last posted result again.
     */
    private val viewModel: BootViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBootBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The loader is shown first so the screen is not blank while initialize works.
        showLoading()
        viewModel.initialize(intent)
    }

    override fun initViews() = Unit

    override fun bindListeners() {
        // Only NoFraud and Ignored continue to the integrity check. Every other verdict, including
        // ApiError from a failed guard-list fetch, opens the fraud screen.
        viewModel.initializeResult.observe(this) { fraudType ->
            if (fraudType == FraudType.NoFraud || fraudType == FraudType.Ignored) {
                checkIntegrity()
            } else {
                // The verdict travels as a Parcelable and is read back through FraudType.CREATOR,
                // so a CloneApp keeps its package list.
                startActivity(
                    Intent(this, FraudDetectedActivity::class.java)
                        .putExtra("FRAUD_INTENT", fraudType as Parcelable)
                )
                // Finishing removes the boot screen from the back stack, so going back does not
                // return to it.
                finish()
            }
        }
        // Both failure branches retry through checkIntegrity, which shows the loader again before
        // asking for a new verdict.
        viewModel.unitResult.observe(this) { response ->
            when (response) {
                is NetworkResponse.Loading -> showLoading()
                is NetworkResponse.Success -> viewModel.validateDemography()
                is NetworkResponse.NetworkError -> showError(response.error?.error, ::checkIntegrity)
                else -> showError(null, ::checkIntegrity)
            }
        }
        viewModel.geoInfoResult.observe(this) { response ->
            when (response) {
                is NetworkResponse.Loading -> showLoading()
                is NetworkResponse.Success -> {
                    // A country that is not allowed ends the boot here: the null retry hides the
                    // button, and nothing is stored.
                    if (!response.value.isAllowed) {
                        showError(getString(R.string.boot_country_not_supported), null)
                        return@observe
                    }
                    val preferences = appPreferences
                    // The write takes the preferences' lock, the same lock that isLanguageChosen
                    // holds while it reads.
                    synchronized(preferences.lock) {
                        preferences.prefs.edit { putString("COUNTRY_CODE", response.value.formatCountryCode()) }
                    }
                    // generateProfileID suspends, so it runs in lifecycleScope and is cancelled if
                    // the activity is destroyed.
                    lifecycleScope.launch { viewModel.generateProfileID() }
                }
                is NetworkResponse.NetworkError -> showError(response.error?.error) { viewModel.validateDemography() }
                else -> showError(null) { viewModel.validateDemography() }
            }
        }
        // A failure here retries only the profile step, not the fraud, integrity or country
        // checks.
        viewModel.basketProfileInitResult.observe(this) { response ->
            when (response) {
                // Also what stays posted when a saved profile id skips creation.
                is NetworkResponse.Loading -> showLoading()
                is NetworkResponse.Success -> {
                    // The id the basket made for this device: attribution and the x-profile header read it.
                    appPreferences.setNoAuthProfileId(response.value.profileId)
                    // Its outcome arrives in booleanResult.
                    lifecycleScope.launch { viewModel.callAttributionApi() }
                }
                is NetworkResponse.NetworkError -> showError(response.error?.error, ::retryProfileId)
                else -> showError(null, ::retryProfileId)
            }
        }
        // Attribution is best effort: either result goes on to the referral check; a failed one
        // is sent again by the retry alarm.
        viewModel.booleanResult.observe(this) { tracked ->
            // As the retry alarm does, a sent install is marked tracked so later boots skip it.
            if (tracked) appPreferences.setInstallTrackingStatus(InstallTrackingStatus.TRACKED.value)
            else AttributionRetryScheduler.recordFailure(this)
            // The referral check runs after attribution whatever attribution returned, and it
            // reads the intent that launched this activity.
            viewModel.validateDeepLinkFromDynamicLink(intent)
        }
        viewModel.referralDeepLinkResult.observe(this) { referral ->
            route(referral)
        }
    }

    /**
     * Showing the loader first hides the error view when a retry starts from it.
     */
    private fun checkIntegrity() {
        showLoading()
        lifecycleScope.launch { viewModel.checkPlayIntegrityVerdict() }
    }

    /**
     * Unlike checkIntegrity, it does not show the loader itself, so the error view stays until an
     * observer calls showLoading.
     */
    private fun retryProfileId() {
        lifecycleScope.launch { viewModel.generateProfileID() }
    }

    /**
     * Being logged in outranks a referral. For example, a logged-in user who opens a referral link
     * goes to PelrotorActivity, and the referral data is dropped.
     */
    private fun route(referral: ReferralDeepLinkData?) {
        val payload = viewModel.notificationPayload
        val preferences = appPreferences
        val next = when {
            preferences.isLoggedIn() -> PelrotorActivity.createIntent(this, payload)
            // The referral and language screens get no notification payload; only the home and
            // sign-in screens receive it.
            referral != null -> Intent(this, ReferralDeepLinkActivity::class.java)
                .putExtra("REFERRAL_MODEL", referral)
            !isLanguageChosen() -> Intent(this, LanguageSelectionActivity::class.java)
            else -> Intent(this, GoogleSignInActivity::class.java)
                .putExtra("EXTRA_NOTIFICATION_PAYLOAD", payload)
        }
        startActivity(next)
        finish()
    }

    /**
     * Either flag is enough: the one the language screen sets, or the one set when the language
     * came from a deep link.
     */
    private fun isLanguageChosen(): Boolean {
        val preferences = appPreferences
        return synchronized(preferences.lock) {
            preferences.prefs.getBoolean(LANGUAGE_SELECTED, false) ||
                preferences.prefs.getBoolean("IS_LANGUAGE_SELECTED_FROM_DEEP_LINK", false)
        }
    }

    private fun showLoading() {
        binding.errorView.visibility = View.GONE
        binding.loader.visibility = View.VISIBLE
        binding.loader.setLottie(R.raw.loading)
        binding.loader.setLoadingTitle("")
    }

    /**
     * Shows [message] (or the generic text) with a retry button; a null [retry] shows none.
     */
    private fun showError(message: String?, retry: (() -> Unit)?) {
        binding.loader.visibility = View.GONE
        binding.errorView.visibility = View.VISIBLE
        // A 0 animation hides the lottie, so only the no-internet image shows.
        binding.errorView.setLottie(0)
        binding.errorView.setImage(R.drawable.ic_no_internet)
        binding.errorView.setErrorTitle(getString(R.string.something_went_wrong))
        binding.errorView.setErrorDesc(message.orEmpty())
        // A null retry becomes a null listener, and ErrorView.setButton then hides the button.
        binding.errorView.setButton(getString(R.string.retry), retry?.let { ErrorView.RetryListener { it() } })
    }

    companion object {
        /** Set by LanguageSelectionFragment once the user has chosen a language. */
        const val LANGUAGE_SELECTED = "IS_LANGUAGE_SELECTED"
    }
}
