/*
 * Collects an optional referral code and submits sign-up through AuthenticationViewModel, then
 * reacts to its userResult. onCreate assigns binding and has the view model read the launch
 * intent's extras, which supply fullName, email and referralValidity. initViews and bindListeners
 * read binding, so they need it assigned first. Both buttons go through submitSignUp. Success
 * opens PelrotorActivity. Errors reset the loading state on both buttons and re-enable the code
 * field. The companion start builds a launching intent with the extras this screen reads.
 */
package com.dalvovex.earn.money.ui.google_signin

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.viewModelScope
import app.base.BaseActivity
import app.core.startActivity
import authentication.AuthenticationViewModel
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.NotificationPayload
import com.dalvovex.earn.money.model.ReferralValidityModel
import com.dalvovex.earn.money.model.UserResponseModel
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.ActivitySignupBinding
import com.dalvovex.earn.money.ui.pelrotor.PelrotorActivity
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.signin.LaunchIntentExtras

class SignUpActivity : BaseActivity() {
    /**
     * Reading this before onCreate assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivitySignupBinding

    /**
     * Built on first access from viewModelStore, so the same instance is kept across
     * configuration changes.
     */
    private val viewModel: AuthenticationViewModel by viewModel()

    /**
     * Read only on first access, which happens on a successful sign-up. It is null when the intent
     * has no extras; start writes it under the same key.
     */
    private val notificationPayload: NotificationPayload? by lazy {
        intent.extras?.getParcelable<NotificationPayload>("EXTRA_NOTIFICATION_PAYLOAD")
    }

    override fun initViews() {
        val binding = binding
        val actionButton = binding.actionButton
        actionButton.setOnClickListener {
            // The code is trimmed, so input of only spaces counts as blank. It then shows an error
            // and sends no request.
            if (readReferralCode().isBlank()) {
                binding.textViewErrorMsg.apply {
                    isVisible = true
                    text = getString(R.string.no_referral_code_was_found)
                }
            } else {
                binding.actionButton.setLoading(true)
                submitSignUp(readReferralCode())
            }
        }
        val skipButton = binding.skipButton
        // Skipping sends an empty code without any validation, so the referral field's contents
        // are ignored.
        skipButton.setOnClickListener {
            binding.skipButton.setLoading(true)
            submitSignUp("")
        }
    }

    /**
     * fullName and email are taken from the view model when this is called. The request runs in
     * viewModelScope, so it outlives a configuration change, and its outcome arrives only through
     * userResult.
     */
    private fun submitSignUp(referralCode: String) {
        val authViewModel = viewModel
        val fullName = viewModel.fullName
        val email = viewModel.email
        authViewModel.viewModelScope.launch {
            authViewModel.signUpWithGoogle(fullName, email, referralCode)
        }
    }

    private fun readReferralCode() = binding.textViewReferralCode.text.toString().trim()

    override fun bindListeners() {
        // Bound to this activity's lifecycle, so results are delivered only while it is started
        // and the observer is removed on destroy.
        viewModel.userResult.observe(this) {
            val binding = binding
            when (it) {
                is NetworkResponse.Loading -> {
                    //do nothing
                }
                is NetworkResponse.Success -> {
                    startActivity(
                        PelrotorActivity.createIntent(this, notificationPayload)
                    )
                    // Finishes this activity and the ones below it with the same affinity, so back
                    // does not return to sign-up.
                    finishAffinity()
                }
                is NetworkResponse.NetworkError -> {
                    // Either button may have started the request, so both are reset.
                    binding.actionButton.setLoading(false)
                    binding.skipButton.setLoading(false)
                    binding.textViewReferralCode.isEnabled = true
                    // A null error or errorCode falls to else, where nothing is shown if the
                    // message is null.
                    when (it.error?.errorCode) {
                        1001 -> {
                            // Error 1001 shows no message
                        }
                        // Unlike else, this sets the text even when the message is null.
                        1002 -> {
                            binding.textViewErrorMsg.apply {
                                isVisible = true
                                text = it.error?.error
                            }
                        }
                        else -> it.error?.error?.let { message ->
                            binding.textViewErrorMsg.apply {
                                isVisible = true
                                text = message
                            }
                        }
                    }
                }
                else -> {
                    // Any response type not matched above gets a generic retry message.
                    binding.actionButton.setLoading(false)
                    binding.skipButton.setLoading(false)
                    binding.textViewReferralCode.isEnabled = true
                    binding.textViewErrorMsg.apply {
                        isVisible = true
                        text =
                            getString(R.string.something_went_wrong_while_signing_you_up_please_try_again)
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivitySignupBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must run before referralValidity is read below, which depends on these extras.
        viewModel.readIntentExtras(intent)

        val binding = binding
        // Any edit hides the current error message.
        binding.textViewReferralCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                text: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                text: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                binding.textViewErrorMsg.isGone = true
            }

            override fun afterTextChanged(editable: Editable?) {
            }

        })

        // With no referral model the field stays empty and editable.
        val referralValidity = viewModel.referralValidity ?: return

        binding.textViewReferralCode.setText(referralValidity.referralDeepLinkData?.referralCode)
        // A valid code is locked so it cannot be changed. An invalid one stays editable with the
        // exhausted message shown.
        if (referralValidity.isValid) {
            binding.textViewReferralCode.isEnabled = false
            binding.textViewErrorMsg.isGone = true
        } else {
            binding.textViewErrorMsg.apply {
                isVisible = true
                text = getString(R.string.exhausted_referral_code)
            }
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0

        fun start(
            context: Context,
            fullName: String?,
            emailId: String?,
            googleIdToken: String?,
            referralValidityModel: ReferralValidityModel?,
            userResponseModel: UserResponseModel?,
            notificationPayload: NotificationPayload?
        ) {
            // LaunchIntentExtras writes the sign-up data. The payload key matches the one read at
            // notificationPayload.
            context.startActivity(SignUpActivity::class.java) { intent ->
                LaunchIntentExtras(fullName, emailId, googleIdToken, referralValidityModel, userResponseModel)(intent)
                intent.putExtra("EXTRA_NOTIFICATION_PAYLOAD", notificationPayload)
            }
        }
    }
}
