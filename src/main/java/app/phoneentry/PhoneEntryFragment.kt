/*
 * Collects a mobile number in a bottom sheet and drives the OTP request through a chain of
 * view-model observers. A click validates the number, shows loading and starts reCAPTCHA
 * initialisation. Idle on reCaptchaToken triggers execution. A successful reCaptchaStatus sends
 * the OTP with the token. A successful otpSendResult opens OtpEntryFragment and dismisses this
 * sheet. Every failure branch clears loading and shows a message, and the sheet also starts the
 * SMS Retriever and runs a double back-press exit.
 */
package app.phoneentry

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer

import app.core.Utility
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.tasks.TaskExecutors

import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.OtpRetryMethod
import com.dalvovex.earn.money.two.R

import com.dalvovex.earn.money.two.databinding.FragmentPhoneEntryBinding

import app.base.BaseBottomSheet
import app.result.Outcome
import app.result.Result
import app.analytics.AnalyticsLogger
import recaptcha.ReCaptchaClient
import authentication.AuthenticationViewModel
import authentication.executeReCaptcha
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import kotlin.LazyThreadSafetyMode

class PhoneEntryFragment : BaseBottomSheet(), View.OnClickListener {

    /**
     * Set by the first back press and cleared by a runnable two seconds later, so only a second
     * press inside that window finishes the task.
     */
    private var hasPressedBackOnce = false

    private val viewModel: AuthenticationViewModel by viewModel()

    /**
     * Created on first access with the hosting activity passed to Koin as a parameter, and closed
     * in onDestroy.
     */
    private val reCaptchaManager: ReCaptchaClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get<ReCaptchaClient> { parametersOf(requireActivity()) }
    }

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentPhoneEntryBinding

    /**
     * Paired with showLoading: re-enabling the field lets the user correct the number after any
     * failure.
     */
    private fun hideLoading() {
        binding.actionButton.setLoading(false)
        binding.phoneEntryEditText.textEntryTextView.isEnabled = true
    }

    /**
     * Disabling the field keeps the number fixed while the chain runs, because sendOtp re-reads
     * the field's text when the captcha succeeds.
     */
    private fun showLoading() {
        binding.actionButton.setLoading(true)
        binding.phoneEntryEditText.textEntryTextView.isEnabled = false
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.actionButton) {
            val actionButton = binding.actionButton
            // Hide the soft keyboard; failures are ignored
            runCatching {
                (actionButton.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(actionButton.windowToken, 0)
            }.getOrDefault(false)
            val mobileNumber =
                binding.phoneEntryEditText.textEntryTextView.text.toString()
            // Anything under 10 characters stops here before loading starts. For example, "98765"
            // (5) shows the error, while a 10-digit or longer entry proceeds, since there is no
            // upper bound.
            if (mobileNumber.isEmpty() || mobileNumber.length < 10) {
                binding.phoneEntryEditText.errorTextView.text =
                    getString(R.string.invalid_mobile_number_error)
                return
            }
            showLoading()
            // Only starts the chain; the outcome comes back through the reCaptchaToken observer
            // set up in bindListeners.
            viewModel.initReCaptcha(
                reCaptchaManager,
                OtpRetryMethod.OTP
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with the fragment's own layoutInflater and no parent, so the passed inflater
        // and container go unused.
        binding = FragmentPhoneEntryBinding.inflate(layoutInflater)
        // Provisional value; onViewCreated overwrites it from the arguments.
        isCancelable = false
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        reCaptchaManager.close()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments or a missing key fall back to false, leaving the sheet non-cancelable.
        val willBeCancelled = arguments?.getBoolean("IS_CANCELABLE") ?: false
        isCancelable = willBeCancelled
        // The cast throws ClassCastException if the dialog is not a BottomSheetDialog.
        val parent = dialog as BottomSheetDialog
        parent.onBackPressedDispatcher.addCallback(object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (hasPressedBackOnce) {
                    activity?.finishAffinity()
                    return
                }
                hasPressedBackOnce = true
                Toast.makeText(
                    requireActivity(),
                    getString(R.string.tap_again_to_exit),
                    Toast.LENGTH_LONG
                ).show()
                // Runs on the main thread, so its looper is present; after 2000 ms the flag resets
                // and the next press only shows the toast again.
                Handler(Looper.myLooper()!!).postDelayed(
                    { hasPressedBackOnce = false },
                    2000L
                )
            }
        })

        // Rebuilds the view model's state from this sheet's arguments before any observer fires.
        viewModel.restoreState(arguments)

        context?.let {
            // Starts the Play services SMS Retriever so a matching OTP SMS can be delivered to the
            // app; success and failure are both ignored.
            val client = SmsRetriever.getClient(it)
            client.startSmsRetriever().run {
                addOnSuccessListener(TaskExecutors.MAIN_THREAD) { }
                addOnFailureListener { }
            }
        }
        binding.phoneEntryEditText.textEntryTextView.addTextChangedListener(
            object : TextWatcher {
                // Any edit clears the validation error set in onClick.
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    binding.phoneEntryEditText.errorTextView.text =
                        getString(R.string.empty)
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                }
            }
        )
        // Shows a numeric keyboard.
        binding.phoneEntryEditText.textEntryTextView.inputType =
            InputType.TYPE_CLASS_NUMBER
        binding.phoneEntryEditText.titleTextView.text =
            getString(R.string.mobile_number)
        binding.phoneEntryEditText.textEntryTextView.hint =
            getString(R.string.enter_your_mobile_number)
    }

    override fun initViews() {
        binding.actionButton.setOnClickListener(this)
    }

    override fun bindListeners() {
        // Idle from initialisation means the client is ready, so execution is requested. Any other
        // non-failure state is ignored.
        viewModel.reCaptchaToken.observe(viewLifecycleOwner, Observer {
            when (it) {
                Outcome.Idle -> {
                    viewModel.executeReCaptcha(reCaptchaManager)
                }
                is Outcome.OnFailure -> {
                    hideLoading()
                    AnalyticsLogger.instance.logCaptchaInitFailed(
                        it.exception.message
                            ?: "ReCaptcha.Init() failed"
                    )
                    Utility.showFragmentMessage(
                        this,
                        "An error occurred while sending OTP. Please try again later.",
                        Toast.LENGTH_LONG
                    )
                }
            }
        })
        // On success, the current field text and the captcha token go to sendOtp.
        viewModel.reCaptchaStatus.observe(viewLifecycleOwner, Observer {
            when (it) {
                is Result.OnSuccess -> {
                    viewModel.sendOtp(
                        binding.phoneEntryEditText.textEntryTextView.text.toString(),
                        OtpRetryMethod.OTP, it.token
                    )
                }
                is Result.OnFailure -> {
                    hideLoading()
                    AnalyticsLogger.instance.logCaptchaExecuteFailed(
                        it.exception.message
                            ?: "ReCaptcha.Execute() failed"
                    )
                    Utility.showFragmentMessage(
                        this,
                        "An error occurred while sending OTP. Please try again later.",
                        Toast.LENGTH_LONG
                    )
                }
            }
        })
        // Loading can also arrive from the view model, so showLoading is repeated here.
        viewModel.otpSendResult.observe(viewLifecycleOwner, Observer {
            when (it) {
                is NetworkResponse.Loading -> {
                    showLoading()
                }
                is NetworkResponse.Success -> {
                    hideLoading()
                    val otpEntryFragment = OtpEntryFragment()
                    // Passes the view model's phone number, referral validity and resend delay
                    // under these keys to the next sheet.
                    otpEntryFragment.arguments = bundleOf(
                        "MOBILE_NUMBER" to viewModel.phoneNumber,
                        "REFERRAL_VALIDITY_MODEL" to viewModel.referralValidity,
                        "RESEND_OTP_AFTER_SECONDS" to viewModel.resendAt
                    )
                    otpEntryFragment.show(parentFragmentManager, otpEntryFragment.tag)
                    // Dismissed after show, so the OTP sheet takes this sheet's place.
                    dismiss()
                }
                is NetworkResponse.NetworkError -> {
                    hideLoading()
                    // A message appears only when the nested error text is non-null. Otherwise
                    // loading just clears without feedback.
                    it.error?.error?.run {
                        Utility.showFragmentMessage(this@PhoneEntryFragment, this, Toast.LENGTH_SHORT)
                    }
                }
                else -> {}
            }
        })
    }

    companion object {
        const val DEFAULT_REQUEST_CODE = 0
    }
}
