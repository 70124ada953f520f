/*
 * Runs a non-cancellable OTP dialog where digits come only from an on-screen numeric keypad, and a
 * completed code starts sign-in through the shared view model. A resend request shows a loading
 * view and asks the view model to set up reCAPTCHA. When the token observer reports Idle,
 * reCAPTCHA is executed. A successful status then triggers sendOtp with the returned token. The
 * result observers switch between keypad, loading view and error text, and route new users to
 * SignUpFragment and existing users to the main activity. An SMS retriever receiver is registered
 * in onStart and unregistered in onStop so the code can be auto-filled while the dialog is
 * visible.
 */
package app.phoneentry

import app.analytics.AnalyticsLogger
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import authentication.AuthenticationViewModel
import authentication.executeReCaptcha
import app.base.BaseDialogFragment
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.OtpRetryMethod
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.FragmentOtpEntryBinding
import com.dalvovex.earn.money.ui.pelrotor.PelrotorActivity
import com.dalvovex.earn.money.utils.OtpRetrieverBroadcastReceiver
import com.mukesh.OnOtpCompletionListener
import app.language.LanguageListener
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import recaptcha.ReCaptchaClient
import app.result.Outcome
import app.result.Result
import app.core.showToast

/**
 * OTP entry fragment
 */
class OtpEntryFragment : BaseDialogFragment(), LanguageListener, OnOtpCompletionListener, View.OnClickListener {

    /**
     * Holds the phone number, retry method, entered OTP and busy flag, plus every LiveData stream
     * observed in bindListeners.
     */
    private val viewModel: AuthenticationViewModel by viewModel()
    lateinit var binding: FragmentOtpEntryBinding
    /**
     * A new receiver is created on every onStart and paired with the unregister call in onStop, so
     * one registration exists only while the fragment is started.
     */
    var smsReceiver: OtpRetrieverBroadcastReceiver? = null
    /**
     * Resolved on first access with the hosting activity as its parameter, so it must not be
     * touched before the fragment is attached; it is closed in onDestroy.
     */
    private val reCaptchaManager: ReCaptchaClient by inject { parametersOf(requireActivity()) }

    override fun onStart() {
        super.onStart()
        smsReceiver = OtpRetrieverBroadcastReceiver().also {
            // Codes the retriever delivers are handed to an OtpAutoFillReceiver built around this
            // fragment.
            it.setOTPListener(OtpAutoFillReceiver(this))
        }
        val intentFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        // API 33 added export flags to receiver registration, so from that level the register call
        // goes through ContextCompat (exported: the broadcast comes from Play services); older
        // levels use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context?.let { ContextCompat.registerReceiver(it, smsReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null, ContextCompat.RECEIVER_EXPORTED) }
        } else {
            context?.registerReceiver(smsReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null)
        }
    }

    override fun onStop() {
        super.onStop()
        // Undoes the registration from onStart; both calls use the same nullable context lookup.
        context?.unregisterReceiver(smsReceiver)
    }

    override fun onDestroy() {
        super.onDestroy()
        reCaptchaManager.close()
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated without attaching to the container, and the binding root is
        // returned as the dialog content.
        binding = FragmentOtpEntryBinding.inflate(layoutInflater)
        // Back presses and outside taps do not close the dialog, so it leaves only through the
        // close icon, a dismiss() call in the result observers, or finishing the activity.
        setCancelable(false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This must run before the next statement, which reads phoneNumber for the subtitle.
        viewModel.restoreState(arguments)

        binding.subTitleTextView.text =
            getString(R.string.verify_otp_sent_to_with_mobile, viewModel.phoneNumber)
        // TYPE_NULL keeps the system keyboard from opening, so text changes come only from the
        // keypad callbacks onLanguageSelected and onDismiss.
        binding.phoneEntryEditText.setInputType(InputType.TYPE_NULL)
        binding.phoneEntryEditText.setOtpCompletionListener(this)
        binding.numericKeypad.setNumericKeypadCallback(this)

    }

    override fun initViews() {
        binding.closeImageView.setOnClickListener {
            // Only hosts that implement ActionListener are told; if the host does not, the tap
            // does nothing and the dialog stays open.
            getActionListener()?.onPrimaryCardDismissed()
        }

        //Set the click listeners
        binding.resendOtpBySmsTextView.setOnClickListener(this)
        binding.resendOtpByCallTextView.setOnClickListener(this)

    }

    override fun bindListeners() {

        // Idle means no token yet, so reCAPTCHA is executed. A failure restores the keypad, logs
        // the message (or a fallback text when it is null) and shows a toast. All other states are
        // ignored.
        viewModel.reCaptchaToken.observe(viewLifecycleOwner) { reCaptcha ->
            when (reCaptcha) {
                Outcome.Idle -> viewModel.executeReCaptcha(reCaptchaManager)

                is Outcome.OnFailure -> {
                    showKeypad()
                    AnalyticsLogger.logCaptchaInitFailed(
                        (reCaptcha.exception.message ?: "ReCaptcha.Init() failed")
                    )
                    showToast(1, context, "An error occurred while resending OTP. Please try again later.")
                }
                else -> {}
            }
        }

        // The token from a successful execution goes to sendOtp together with the phone number and
        // retry method held by the view model, completing the chain that resendOtp starts.
        viewModel.reCaptchaStatus.observe(viewLifecycleOwner) { result ->
            when (result) {
                is Result.OnSuccess -> viewModel.sendOtp(
                    phoneNumber = viewModel.phoneNumber,
                    otpRetryMethod = viewModel.retryMethod,
                    reCaptchaToken = result.token
                )

                is Result.OnFailure -> {
                    showKeypad()
                    AnalyticsLogger.logCaptchaExecuteFailed(
                        (result.exception.message ?: "ReCaptcha.Execute() failed")
                    )
                    showToast(1, context, "An error occurred while resending OTP. Please try again later.")
                }
                else -> {}
            }
        }

        // Loading hides the keypad and any old error. On NetworkError the server text is shown
        // only when both the error object and its message are non-null; otherwise the error view
        // stays hidden, as Loading left it.
        viewModel.otpSendResult.observe(viewLifecycleOwner) { response ->
            with(binding) {
                when (response) {
                    is NetworkResponse.Loading -> {
                        numericKeypad.setVisibility(View.GONE)
                        loadingView.setVisibility(View.VISIBLE)
                        tvOtpError.setVisibility(View.GONE)
                        loadingView.setLoadingTitle(getString(R.string.loading))
                    }

                    is NetworkResponse.Success -> {
                        numericKeypad.setVisibility(View.VISIBLE)
                        loadingView.setVisibility(View.GONE)
                        tvOtpError.setVisibility(View.GONE)
                    }

                    is NetworkResponse.NetworkError -> {
                        numericKeypad.setVisibility(View.VISIBLE)
                        loadingView.setVisibility(View.GONE)

                        val errorException = response.error
                        errorException?.let { error ->
                            error.error?.let {
                                tvOtpError.setVisibility(View.VISIBLE)
                                tvOtpError.text = it
                            }
                        }
                    }

                    else -> {
                        numericKeypad.setVisibility(View.VISIBLE)
                        loadingView.setVisibility(View.GONE)
                        tvOtpError.setVisibility(View.VISIBLE)
                        tvOtpError.text = getString(R.string.something_went_wrong)
                    }
                }
            }
        }

        // A non-empty countdown string means the resend wait is still running, so the SMS and call
        // options are hidden. An empty string shows them with the not-received prompt.
        viewModel.resendCountdown.observe(viewLifecycleOwner) { countdown ->
            with(binding) {
                if (countdown.isNotEmpty()) {
                    tvOtpInfo.setVisibility(View.VISIBLE)
                    tvOtpInfo.text = getString(R.string.resend_otp_with_time, countdown)
                    retrySendOtpFlow.setVisibility(View.GONE)
                } else {
                    tvOtpInfo.setVisibility(View.VISIBLE)
                    tvOtpInfo.text = getString(R.string.verification_code_not_received)
                    retrySendOtpFlow.setVisibility(View.VISIBLE)
                }
            }
        }

        viewModel.signInResult.observe(viewLifecycleOwner) { response ->
            with(binding) {
                with(viewModel) {
                    when (response) {
                        is NetworkResponse.Loading -> {
                            numericKeypad.setVisibility(View.GONE)
                            loadingView.setVisibility(View.VISIBLE)
                            loadingView.setLoadingTitle(getString(R.string.loading))
                        }

                        is NetworkResponse.Success -> {
                            // New users go to SignUpFragment with the phone number, OTP, referral
                            // validity and user response as arguments, and this dialog is
                            // dismissed after the new one is shown.
                            if (response.value.newUser) {
                                val fragment = SignUpFragment().apply {
                                    arguments = bundleOf(
                                        "MOBILE_NUMBER" to viewModel.phoneNumber,
                                        "OTP" to viewModel.otp,
                                        "REFERRAL_VALIDITY_MODEL" to referralValidity,
                                        "USER_RESPONSE_MODEL" to userResponse
                                    )
                                }
                                fragment.show(
                                    parentFragmentManager,
                                    fragment.tag
                                )
                                dismiss()
                            } else {
                                viewModel.trackLoggedIn()
                                //Already has an account, take them into the app.
                                startActivity(
                                    PelrotorActivity.createIntent(
                                        requireContext(),
                                        null
                                    )
                                )
                                // Existing users are sent to the main activity, and finishAffinity
                                // clears the current task's activities so Back does not return to
                                // phone entry.
                                requireActivity().finishAffinity()
                            }
                        }

                        is NetworkResponse.NetworkError -> {
                            numericKeypad.setVisibility(View.VISIBLE)
                            loadingView.setVisibility(View.GONE)
                            tvOtpError.setVisibility(View.VISIBLE)

                            val errorException = response.error
                            errorException?.let { error ->
                                error.error?.let {
                                    tvOtpError.text = it
                                }
                            }
                            // The field is cleared so the user types the code again, and the
                            // completion listener can fire once more when it is full.
                            phoneEntryEditText.setText("")
                        }
                        else -> {
                            numericKeypad.setVisibility(View.VISIBLE)
                            loadingView.setVisibility(View.GONE)
                            tvOtpError.setVisibility(View.VISIBLE)
                            phoneEntryEditText.setText("")
                        }
                    }
                }

            }
        }

        // A successful user result only restores the keypad and dismisses the dialog. Failures
        // show the error and clear the entered code, as in sign-in.
        viewModel.userResult.observe(viewLifecycleOwner) { response ->
            with(binding) {
                when (response) {
                    is NetworkResponse.Loading -> {
                        numericKeypad.setVisibility(View.GONE)
                        loadingView.setVisibility(View.VISIBLE)
                        loadingView.setLoadingTitle(getString(R.string.loading))
                    }

                    is NetworkResponse.Success -> {
                        numericKeypad.setVisibility(View.VISIBLE)
                        loadingView.setVisibility(View.GONE)
                        dismiss()
                    }

                    is NetworkResponse.NetworkError -> {
                        numericKeypad.setVisibility(View.VISIBLE)
                        loadingView.setVisibility(View.GONE)
                        tvOtpError.setVisibility(View.VISIBLE)

                        val errorException = response.error
                        errorException?.let { error ->
                            error.error?.let {
                                tvOtpError.text = it
                            }
                        }
                        phoneEntryEditText.setText("")
                    }
                    else -> {
                        numericKeypad.setVisibility(View.VISIBLE)
                        loadingView.setVisibility(View.GONE)
                        tvOtpError.setVisibility(View.VISIBLE)
                        phoneEntryEditText.setText("")
                    }
                }
            }
        }


    }

    /**
     * Keypad input. An empty field is set to the digits. Otherwise the digits are appended to the
     * field's Editable and that same text is set back, so "12" plus "3" gives "123".
     */
    override fun onLanguageSelected(digits: String) {
        // Appends the typed digits, or starts a new entry when the field is empty
        binding.phoneEntryEditText.setText(
            if (binding.phoneEntryEditText.text.isNullOrEmpty()) digits
            else binding.phoneEntryEditText.text?.append(digits)
        )
    }

    /**
     * Keypad delete. It drops the last character, so "123" becomes "12". An empty field is left
     * unchanged, and maxOf keeps the length from going below zero.
     */
    override fun onDismiss() {
        with(binding) {
            phoneEntryEditText.text?.let { currentText ->
                if (currentText.isNotEmpty()) {
                    phoneEntryEditText.setText(
                        currentText.take(
                            maxOf(
                                currentText.length - 1,
                                0
                            )
                        )
                    )
                }
            }
        }
    }

    override fun onOtpCompleted(otpText: String?) {
        otpText?.let {
            with(viewModel) {
                // The busy flag stops a second signIn from starting when completion fires again,
                // for example from auto-fill and typing. The code is stored before the call
                // because the sign-up arguments read viewModel.otp later.
                if (!isBusy) {
                    isBusy = true
                    otp = otpText
                    signIn(otpText)
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // Only the two resend views registered in initViews are handled; clicks from any other
        // view are ignored.
        when (v?.id) {
            R.id.resendOtpBySmsTextView -> {
                resendOtp(OtpRetryMethod.SMS)
            }
            R.id.resendOtpByCallTextView -> {
                resendOtp(OtpRetryMethod.CALL)
            }
        }
    }

    /**
     * The loading view stays up until the reCAPTCHA observers either send the OTP or call
     * showKeypad on failure.
     */
    private fun resendOtp(method: OtpRetryMethod) {
        with(binding) {
            //Show loading until recaptcha is initiated
            numericKeypad.setVisibility(View.GONE)
            loadingView.setVisibility(View.VISIBLE)
            loadingView.setLoadingTitle(getString(R.string.loading))
            viewModel.initReCaptcha(reCaptchaManager, method)
        }
    }

    /**
     * Returns null when the host activity does not implement ActionListener or the fragment is
     * detached.
     */
    private fun getActionListener(): ActionListener? = activity as? ActionListener

    /**
     * The host told when the user closes the OTP card.
     */
    interface ActionListener {
        fun onPrimaryCardDismissed()
    }

    /**
     * Puts the dialog back into its entry state by showing the keypad and hiding the loading view
     * and error. The reCAPTCHA failure branches use it.
     */
    private fun showKeypad() =
        with(binding) {
            numericKeypad.setVisibility(View.VISIBLE)
            loadingView.setVisibility(View.GONE)
            tvOtpError.setVisibility(View.GONE)
        }

}
