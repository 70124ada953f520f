package com.dalvovex.earn.money.ui.google_signin

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.viewModelScope
import app.base.BaseActivity
import app.callbacks3.ActivityBinding
import authentication.AuthenticationViewModel
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.NotificationPayload
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.ui.pelrotor.PelrotorActivity
import com.dalvovex.earn.money.view.PrimaryActionButton
import com.dalvovex.earn.money.view.SecondaryActionButton
import extensions.getViewModelFactory
import extensions.setOnClickAction
import faq.BundleUtils
import kotlinx.coroutines.launch
import views.ViewLookup

/**
 * Signs up with a Google account, either with a referral code or without one through the skip
 * button.
 */
class SignUpActivity : BaseActivity() {
    lateinit var binding: ActivityBinding

    /**
     * ViewModelLazy builds the model on first access from viewModelStore, so the same instance is
     * kept across configuration changes.
     */
    private val viewModel: AuthenticationViewModel by run {
        val sessionStore = BundleUtils.getSessionStore(this)
        ViewModelLazy(
            AuthenticationViewModel::class,
            { viewModelStore },
            { getViewModelFactory(this, AuthenticationViewModel::class, null, null, sessionStore) }
        )
    }

    /**
     * Null when the intent has no extras or no payload. It is passed on to the next screen after
     * sign-up.
     */
    private val notificationPayload: NotificationPayload? by lazy {
        intent.extras?.getParcelable<NotificationPayload>("EXTRA_NOTIFICATION_PAYLOAD")
    }

    override fun initViews() {
        val binding = binding
        // Slots as built in onCreate: first is the action button, second is skip, third is the
        // error text, fourth is the referral input.
        val actionButton = binding.first as PrimaryActionButton
        actionButton.setOnClickAction {
            // A blank code shows an error instead of submitting. Skipping is the only way to sign
            // up with no code.
            if (readReferralCode().isBlank()) {
                (binding.third as AppCompatTextView).apply {
                    isVisible = true
                    text = getString(R.string.no_referral_code_was_found)
                }
            } else {
                (binding.first as PrimaryActionButton).setLoading(true)
                submitSignUp(readReferralCode())
            }
        }
        val skipButton = binding.second as SecondaryActionButton
        skipButton.setOnClickAction {
            (binding.second as SecondaryActionButton).setLoading(true)
            // An empty string means no referral code.
            submitSignUp("")
        }
    }

    private fun submitSignUp(referralCode: String) {
        val authViewModel = viewModel
        val fullName = viewModel.fullName
        val email = viewModel.email
        // The result arrives through userResult, which bindListeners observes. viewModelScope
        // keeps the call alive across configuration changes.
        authViewModel.viewModelScope.launch {
            authViewModel.signUpWithGoogle(fullName, email, referralCode)
        }
    }

    /**
     * Trimmed, so a code of only spaces counts as blank.
     */
    private fun readReferralCode() = (binding.fourth as AppCompatEditText).text.toString().trim()

    override fun bindListeners() {
        viewModel.userResult.observe(this) {
            val binding = binding
            when (it) {
                is NetworkResponse.Loading -> {
                    //do nothing
                }
                is NetworkResponse.Success -> {
                    startActivity(
                        PelrotorActivity.IntentFactory.createIntent(this, notificationPayload)
                    )
                    // Clears this task's sign-up screens so Back does not return to them.
                    finishAffinity()
                }
                is NetworkResponse.NetworkError -> {
                    (binding.first as PrimaryActionButton).setLoading(false)
                    (binding.second as SecondaryActionButton).setLoading(false)
                    (binding.fourth as AppCompatEditText).isEnabled = true
                    // Every error first resets both buttons and re-enables the input, so the user
                    // can retry.
                    when (it.error?.errorCode) {
                        1001 -> {
                            // Error 1001 shows no message
                        }
                        // Shows the server text even when it is null, which leaves the error view
                        // visible but empty.
                        1002 -> {
                            (binding.third as AppCompatTextView).apply {
                                isVisible = true
                                text = it.error?.error
                            }
                        }
                        else -> it.error?.error?.let { message ->
                            (binding.third as AppCompatTextView).apply {
                                isVisible = true
                                text = message
                            }
                        }
                    }
                }
                else -> {
                    (binding.first as PrimaryActionButton).setLoading(false)
                    (binding.second as SecondaryActionButton).setLoading(false)
                    (binding.fourth as AppCompatEditText).isEnabled = true
                    (binding.third as AppCompatTextView).apply {
                        // Any other response state is treated as a failure with a generic message.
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

        val view = layoutInflater.inflate(R.layout.activity_signup, null, false)
        // Id reported when a required view is missing from the layout
        var missingId = R.id.actionButton
        val actionButton = ViewLookup.findChildViewById(view, R.id.actionButton) as PrimaryActionButton?
        if (actionButton != null) {
            missingId = R.id.skipButton
            val skipButton = ViewLookup.findChildViewById(view, R.id.skipButton) as SecondaryActionButton?
            if (skipButton != null) {
                missingId = R.id.textViewErrorMsg
                val errorMessage = ViewLookup.findChildViewById(view, R.id.textViewErrorMsg) as AppCompatTextView?
                if (errorMessage != null) {
                    missingId = R.id.textViewReferralCode
                    val referralCodeInput =
                        ViewLookup.findChildViewById(view, R.id.textViewReferralCode) as AppCompatEditText?
                    if (referralCodeInput != null) {
                        val root = view as LinearLayoutCompat
                        binding = ActivityBinding(root, actionButton, skipButton, errorMessage, referralCodeInput, 2)
                        setContentView(root)

                        // Must run before referralValidity is read below.
                        viewModel.readIntentExtras(intent)

                        val binding = binding
                        (binding.fourth as AppCompatEditText).addTextChangedListener(object : TextWatcher {
                            override fun beforeTextChanged(
                                text: CharSequence?,
                                start: Int,
                                count: Int,
                                after: Int
                            ) {
                            }

                            // Editing the code hides any earlier error.
                            override fun onTextChanged(
                                text: CharSequence?,
                                start: Int,
                                before: Int,
                                count: Int
                            ) {
                                (binding.third as AppCompatTextView).isGone = true
                            }

                            override fun afterTextChanged(editable: Editable?) {
                            }

                        })

                        // With no referral data the input stays empty and editable.
                        val referralValidity = viewModel.referralValidity ?: return

                        (binding.fourth as AppCompatEditText).setText(referralValidity.referralDeepLinkData?.referralCode)
                        // A valid code is locked in. An invalid one stays prefilled and editable,
                        // with the exhausted-code error shown.
                        if (referralValidity.isValid) {
                            (binding.fourth as AppCompatEditText).isEnabled = false
                            (binding.third as AppCompatTextView).isGone = true
                        } else {
                            (binding.third as AppCompatTextView).apply {
                                isVisible = true
                                text = getString(R.string.exhausted_referral_code)
                            }
                        }
                        return
                    }
                }
            }
        }
        // The message names the first required view that was not found.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
