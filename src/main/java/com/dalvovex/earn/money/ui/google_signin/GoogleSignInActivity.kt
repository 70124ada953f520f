/*
 * Signs the user in with Google, or opens phone OTP login, once a consent checkbox is ticked. A
 * tap on the Google button calls onGoogleSignInClicked, which launches the helper's sign-in intent
 * through googleSignInLauncher. The result goes to GoogleSignInHelper, whose listener passes a
 * successful account to the view model's signInWithGoogle. The view model's signInResult then
 * either opens sign-up or the main screen, or shows an error. The isLinking flag is shared across
 * these steps and blocks a second launch until the first result comes back.
 */
package com.dalvovex.earn.money.ui.google_signin

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import authentication.AuthenticationViewModel
import authentication.signInWithGoogle
import app.base.BaseActivity
import app.core.IncentUtils
import app.core.showShortToast
import app.core.singleClickListener
import app.core.startActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.dalvovex.earn.money.model.CountryCodeE
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.NotificationPayload
import com.dalvovex.earn.money.model.ReferralValidityModel
import com.dalvovex.earn.money.model.UserResponseModel
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.ui.pelrotor.PelrotorActivity
import com.dalvovex.earn.money.two.databinding.ActivityGoogleSignInBinding
import app.signin.GoogleSignInHelper
import kotlinx.coroutines.launch
import language.reselection.LanguageReselectionFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import signin.ConsentCheckListener
import ui.signin.ExitConfirmCallback
import ui.signin.UiThreadTimerTask
import java.util.Timer

class GoogleSignInActivity : BaseActivity() {

    /**
     * Registered in a field initializer so that registration happens before the activity starts,
     * as the Activity Result API requires. The callback runs for both completed and cancelled
     * sign-ins, so isLinking is always cleared and the button can be used again.
     */
    internal val googleSignInLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            isLinking = false
            googleSignInHelper.handleSignInResult(result.data)
        }
    private lateinit var binding: ActivityGoogleSignInBinding
    internal val viewModel: AuthenticationViewModel by viewModel()
    internal val googleSignInHelper: GoogleSignInHelper by lazy { GoogleSignInHelper(this) }
    /**
     * Set in onGoogleSignInClicked and cleared only by the launcher callback, so it is true
     * exactly while a Google sign-in intent is outstanding.
     */
    internal var isLinking = false
    /**
     * Read once, on first use, from the launching intent. On API 33 and above the typed
     * getParcelable overload is used, and below that the older generic form. The value is null
     * when the intent carries no extras or no payload.
     */
    private val notificationPayload: NotificationPayload? by lazy {
        intent.extras?.let { extras ->
            if (Build.VERSION.SDK_INT >= 33) {
                extras.getParcelable("EXTRA_NOTIFICATION_PAYLOAD", NotificationPayload::class.java)
            } else {
                extras.getParcelable<NotificationPayload>("EXTRA_NOTIFICATION_PAYLOAD")
            }
        }
    }
    /**
     * Filled from the same extra key that start() writes, so it is null when start() was called
     * without a model.
     */
    internal val referralModel: ReferralValidityModel? by lazy {
        intent.extras?.getParcelable<ReferralValidityModel>("REFERRAL_VALIDITY_MODEL")
    }

    companion object {
        /**
         * If context is null the safe call skips the launch and nothing happens. A null model is
         * still written into the intent under the referral key.
         */
        fun start(context: Context?, model: ReferralValidityModel? = null) {
            context?.startActivity(GoogleSignInActivity::class.java) {
                it.putExtra("REFERRAL_VALIDITY_MODEL", model)
            }
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        this.binding = ActivityGoogleSignInBinding.inflate(layoutInflater)
        this.setContentView(binding.root)

        this.viewModel.handleIntent(this.intent)

        this.binding.selectedLanguageNameTv.text = getString(R.string.current_language)
        this.binding.buttonLinkGoogle.isVisible = true
        // The OTP button and the India-specific description are shown only when the stored country
        // code equals CountryCodeE.INDIA.code. Every other code hides the button and uses the
        // general text.
        if (appPreferences.getCountryCode() == CountryCodeE.INDIA.code) {
            this.binding.buttonOTP.isVisible = true
            this.binding.tvDesc.text = resources.getString(R.string.welcome_auth_desc_in)
        } else {
            this.binding.buttonOTP.isGone = true
            this.binding.tvDesc.text = resources.getString(R.string.welcome_auth_desc)
        }

        // The listener is set in onCreate, before any click can start sign-in, so every helper
        // result has a receiver. On failure isLinking is already false from the launcher callback,
        // so only the spinner needs resetting.
        this.googleSignInHelper.listener = object : GoogleSignInHelper.SignInListener {
            override fun onSignInSuccess(account: GoogleSignInAccount) {
                this@GoogleSignInActivity.viewModel.signInWithGoogle(account)
            }

            override fun onSignInFailure(e: ApiException) {
                showShortToast(
                        this@GoogleSignInActivity, "Google Not Linked: ${e.statusCode}"
                )
                this@GoogleSignInActivity.binding.buttonLinkGoogle.setLoading(false)
            }
        }

        // Back presses go through ExitConfirmCallback rather than closing the screen directly.
        this.onBackPressedDispatcher.addCallback(ExitConfirmCallback(this@GoogleSignInActivity))
    }

    override fun initViews() {
        this.binding.checkbox.setOnCheckedChangeListener(ConsentCheckListener(this))
        binding.privacyPolicy.singleClickListener {
            IncentUtils.openUrl(this, "https://app.example/privacy-policy")
        }
        this.binding.btnChangeLanguage.singleClickListener {
            val fragment = LanguageReselectionFragment()
            fragment.show(this.supportFragmentManager, fragment.tag)
        }
    }

    override fun bindListeners() {
        this.lifecycleScope.launch {
            // Collection runs only while the activity is at least STARTED. It is cancelled on stop
            // and restarted on the next start, and each emission replaces both buttons' click
            // handlers.
            this@GoogleSignInActivity.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    // The sign-in buttons switch handlers whenever the consent state changes
                    this@GoogleSignInActivity.viewModel.consentChecked.collect { isChecked ->
                        with(binding) {
                            if (isChecked) {
                                buttonLinkGoogle.singleClickListener { onGoogleSignInClicked() }
                                buttonOTP.singleClickListener { onPhoneSignInClicked() }
                            } else {
                                // Plain setOnClickListener replaces the single-click handler set
                                // in the checked branch, so unticking the box stops either sign-in
                                // from starting.
                                buttonLinkGoogle.setOnClickListener {
                                    showShortToast(this@GoogleSignInActivity, "Please check the box above")
                                }
                                buttonOTP.setOnClickListener {
                                    showShortToast(this@GoogleSignInActivity, "Please check the box above")
                                }
                            }
                        }
                    }
                }
            }
        }

        this.viewModel.signInResult.observe(this) { response: NetworkResponse<UserResponseModel> ->
            with(binding) {
                when (response) {
                    is NetworkResponse.Loading -> {
                        buttonLinkGoogle.setLoading(true)
                        textViewErrorMessage.isGone = true
                    }
                    is NetworkResponse.Success -> {
                        // A new Timer runs UiThreadTimerTask once, 1000 ms later, on that Timer's
                        // background thread, and one Timer is created for every Success emission.
                        Timer().schedule(UiThreadTimerTask(binding, this@GoogleSignInActivity), 1000L)
                        textViewErrorMessage.isGone = true
                        // New users go to SignUpActivity and this screen stays in the back stack.
                        // Returning users finish it after PelrotorActivity starts.
                        if (response.value.newUser) {
                            // The name, email and ID token come from the view model's stored
                            // Google account, not from the response.
                            SignUpActivity.start(
                                this@GoogleSignInActivity,
                                viewModel.googleAccount.displayName,
                                viewModel.googleAccount.email,
                                viewModel.googleAccount.idToken,
                                viewModel.referralValidity,
                                response.value,
                                notificationPayload
                            )
                        } else {
                            // The login is tracked before navigating. finish() removes this screen
                            // so that Back from PelrotorActivity does not return here.
                            viewModel.trackLoggedIn()
                            startActivity(
                                PelrotorActivity.createIntent(this@GoogleSignInActivity, notificationPayload)
                            )
                            finish()
                        }
                    }
                    is NetworkResponse.NetworkError -> {
                        // The helper's signOut runs before the error is shown. The message is
                        // chosen in order: error code 1005 gives the clock message; otherwise the
                        // server's error text if present; otherwise the generic message. For
                        // example, errorCode 401 with error "Invalid token" shows "Invalid token",
                        // and a null error shows the generic text.
                        googleSignInHelper.signOut()
                        buttonLinkGoogle.setLoading(false)
                        textViewErrorMessage.isVisible = true
                        // 1005: the device clock is out of sync
                        textViewErrorMessage.text = if (response.error?.errorCode == 1005) {
                            getString(R.string.we_have_detected_that_your_system_time_is_out_of_sync_until_you_fix_that_you_won_t_be_able_to_link_via_google)
                        } else {
                            response.error?.error
                                ?: getString(R.string.something_went_wrong_while_link_your_google_account_please_try_again)
                        }
                    }
                    else -> {
                        googleSignInHelper.signOut()
                        buttonLinkGoogle.setLoading(false)
                        textViewErrorMessage.isVisible = true
                        textViewErrorMessage.text =
                            getString(R.string.something_went_wrong_while_link_your_google_account_please_try_again)
                    }
                }
            }
        }
    }

    /**
     * Because of the guard, a quick double tap launches sign-in only once: the second tap sees
     * isLinking already true and returns.
     */
    fun onGoogleSignInClicked() {
        if (this.isLinking) return
        this.isLinking = true
        this.binding.buttonLinkGoogle.setLoading(true)
        this.googleSignInLauncher.launch(this.googleSignInHelper.signInIntent)
    }

    fun onPhoneSignInClicked() {
        this.startActivity(OTPLoginActivity::class.java)
    }

    override fun onStart() {
        super.onStart()
        // Each time the screen starts, any Google account still cached on the device is signed out
        // through the helper.
        if (GoogleSignIn.getLastSignedInAccount(this) != null) {
            this.googleSignInHelper.signOut()
        }
    }

}
