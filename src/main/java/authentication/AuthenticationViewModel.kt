/*
 * Collects the phone number, OTP and Google account data for the sign-in screens and sends them to
 * the authentication repository. sendOtp publishes each repository response on otpSendResult. On
 * success it stores the resend time and starts a one-second countdown on resendCountdown.
 * restoreState and readIntentExtras restart that countdown from a stored value. reCAPTCHA setup
 * and execution results reach the screen through the two MutableLiveData fields. Once
 * saveUserSession has stored the user, setCrashlyticsUser and the analytics events read the user
 * ID back from settings, so they must run after it.
 */
package authentication

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.SettingsViewModel
import app.analytics.ClarityHelper
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.firebase.analytics.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.Firebase
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.OtpModel
import com.dalvovex.earn.money.model.OtpRetryMethod
import com.dalvovex.earn.money.model.ReferralValidityModel
import com.dalvovex.earn.money.model.UserResponseModel
import app.core.AdvertisingIdFetch
import app.core.LiveEvent
import app.core.InstallReferrerDataFetch
import app.core.formatDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.analytics.AnalyticsLogger
import recaptcha.ReCaptchaClient
import app.repository.AuthenticationRepository
import app.install.OtpRequestBody
import app.result.Outcome
import app.result.Result
import settings.defaults.SettingsDefaults

/**
 * Drives phone-OTP and Google sign-in. Results go out through the LiveEvent fields,
 * and a successful sign-in is written into settings.
 */
class AuthenticationViewModel(
    internal val authenticationRepository: AuthenticationRepository,
    private val analyticsHelper: SettingsDefaults,
    private val clarityHelper: ClarityHelper
) : SettingsViewModel() {
    /**
     * Resend time in epoch seconds: startResendTimer multiplies it by 1000 before comparing it
     * with System.currentTimeMillis(). Zero or a past value means no wait.
     */
    internal var resendAt: Long = 0
    /**
     * Only one countdown exists at a time: startResendTimer cancels this before replacing it, and
     * onCleared cancels it.
     */
    private var resendTimer: CountDownTimer? = null
    var phoneNumber: String = ""
    var otp: String = ""
    internal var isBusy = false
    internal var userResponse: UserResponseModel = UserResponseModel()
    /**
     * Holds the formatted time left before an OTP can be resent, or an empty string when no wait
     * remains.
     */
    val resendCountdown = LiveEvent<String>()
    val signInResult = LiveEvent<NetworkResponse<UserResponseModel>>()
    val otpSendResult = LiveEvent<NetworkResponse<OtpModel>>()
    val userResult = LiveEvent<NetworkResponse<UserResponseModel>>()
    internal val mutableLoading = MutableStateFlow(false)
    /**
     * Read-only view of mutableLoading, so only code in this package can change the value.
     */
    val consentChecked = mutableLoading.asStateFlow()
    var referralValidity: ReferralValidityModel? = null
    var deviceId: String = ""
    var pushToken: String = ""
    /**
     * Set by initReCaptcha so that the chosen retry method is kept while the reCAPTCHA token is
     * fetched.
     */
    internal var retryMethod: OtpRetryMethod = OtpRetryMethod.OTP
    private val mutableReCaptchaToken = MutableLiveData<Outcome>()
    val reCaptchaToken = mutableReCaptchaToken
    internal val mutableReCaptchaStatus = MutableLiveData<Result>()
    val reCaptchaStatus = mutableReCaptchaStatus

    //google signIn params
    lateinit var googleAccount: GoogleSignInAccount
    var fullName: String = ""
    var email: String = ""
    var googleIdToken: String = ""

    /**
     * Marks the session as not expired, then fetches the advertising ID and the install referrer
     * data one after the other. If the first fetch throws, the second is skipped. Both fields then
     * stay empty strings, and the error is only printed.
     */
    init {
        settings.setSessionExpired(false)
        viewModelScope.launch {
            try {
                deviceId = withContext(Dispatchers.IO) {
                    AdvertisingIdFetch.fetchAsync()
                }.await()
                pushToken = withContext(Dispatchers.IO) {
                    InstallReferrerDataFetch.fetchAsync()
                }.await()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Always logs "signed_in" with the stored user ID. A non-empty referralCode then adds
     * "user_referral_onboard", and an empty one adds "signup_wo_referral" instead.
     */
    internal fun logSignInEvent(referralCode: String) {
        val userId = settings.getUserId()
        val bundle = Bundle()
        bundle.putString("user_id", userId)
        val firebaseAnalytics = AnalyticsLogger.firebaseAnalytics
        firebaseAnalytics.logEvent("signed_in", bundle)
        if (referralCode.isNotEmpty()) {
            val referralBundle = Bundle()
            referralBundle.putString("referral_code", referralCode)
            firebaseAnalytics.logEvent("user_referral_onboard", referralBundle)
        } else {
            val signupBundle = Bundle()
            signupBundle.putString("user_id", settings.getUserId())
            firebaseAnalytics.logEvent("signup_wo_referral", signupBundle)
        }
    }

    /**
     * Tokens and user details are applied independently. A response with tokens but no user stores
     * the tokens yet never sets logged-in, and with no user the Clarity user ID is not set either.
     */
    internal fun saveUserSession(it: NetworkResponse.Success<UserResponseModel>) {
        val user = it.value.user
        val tokens = it.value.tokens
        tokens?.let {
            settings.setAuthToken(it.accessToken)
            settings.setRefreshToken(it.refreshToken)
        }
        user?.let { userModel ->
            settings.run {
                val userId = userModel.userId
                val fullName = userModel.fullName
                val email = userModel.email
                val phoneNumber = userModel.phoneNumber

                setUserId(userId)
                setUserName(fullName)
                setUserEmail(email)
                setUserPhone(phoneNumber)
                // Clears any expired flag so the fresh login is treated as current.
                setSessionExpired(false)
                setWalletId(it.value.walletId)
                setLoggedIn(true)
            }

            //clarity analytics
            clarityHelper.setUserId(user.userId)
        }
    }


    /**
     * Does nothing until saveUserSession has set the logged-in flag, because it reads the user ID
     * from settings.
     */
    internal fun setCrashlyticsUser() {
        if (settings.isLoggedIn()) {
            val analytics = Firebase.analytics
            analytics.setUserId(settings.getUserId())
            FirebaseCrashlytics.getInstance().setUserId(settings.getUserId())
        }
    }


    /**
     * Stops the countdown so it no longer writes to resendCountdown once the view model is gone.
     */
    override fun onCleared() {
        super.onCleared()
        resendTimer?.cancel()
    }


    /**
     * The init result is set on the main thread through value, and observers of reCaptchaToken
     * receive it.
     */
    fun initReCaptcha(reCaptchaManager: ReCaptchaClient, retryMethod: OtpRetryMethod) {
        this.retryMethod = retryMethod
        viewModelScope.launch {
            val reCaptchaToken: Outcome = reCaptchaManager.init()
            mutableReCaptchaToken.value = reCaptchaToken
        }
    }

    fun trackLoggedIn() {
        val userId = settings.getUserId()
        val bundle = Bundle()
        bundle.putString("user_id", userId)
        AnalyticsLogger.firebaseAnalytics.logEvent("logged_in", bundle)
    }


    /**
     * The number is kept both in this view model and in settings as a temporary phone number
     * before the request starts.
     */
    fun sendOtp(phoneNumber: String, otpRetryMethod: OtpRetryMethod, reCaptchaToken: String) {
        this.phoneNumber = phoneNumber
        settings.setTempPhoneNumber(phoneNumber)
        viewModelScope.launch {
            // Any method other than OTP marks the request as a retry; the method's name is sent as
            // retryMethod.
            val method = otpRetryMethod != OtpRetryMethod.OTP
            val response =
                authenticationRepository.sendOtp(
                    reCaptchaToken,
                    OtpRequestBody(phoneNumber, isRetry = method, retryMethod = otpRetryMethod.toString())
                )
            // Every emission, including non-success ones, is forwarded to otpSendResult. On
            // success resendAt is stored before startResendTimer runs, because the timer reads it.
            response.collect {
                if (it is NetworkResponse.Success) {
                    resendAt = it.value.resendSmsAt
                    startResendTimer()
                }

                otpSendResult.value = it
            }
        }
    }


    /**
     * Each value overwrites current state only when present; empty saved strings leave phoneNumber
     * and otp unchanged.
     */
    fun restoreState(savedInstanceState: Bundle?) {
        val referralValidityModel: ReferralValidityModel? =
            savedInstanceState?.getParcelable(REFERRAL_VALIDITY_MODEL)
        val mobileNumber = savedInstanceState?.getString(MOBILE_NUMBER)
        val otpString = savedInstanceState?.getString(OTP)
        // For a non-null bundle, getLong returns 0 when the key is absent, so the countdown is
        // then cleared rather than skipped.
        val resendOtpAfterSeconds = savedInstanceState?.getLong(RESEND_OTP_AFTER_SECONDS)
        // Read with a literal key rather than one of the companion constants.
        val userModel = savedInstanceState?.getParcelable<UserResponseModel>("USER_RESPONSE_MODEL")
        userModel?.let {
            this.userResponse = it
        }

        referralValidityModel?.let {
            referralValidity = it
        }
        mobileNumber?.takeIf { it.isNotEmpty() }?.let {
            phoneNumber = it
        }
        otpString?.takeIf { it.isNotEmpty() }?.let {
            otp = it
        }
        resendOtpAfterSeconds?.let {
            resendAt = it
            startResendTimer()
        }
    }

    /**
     * Converts resendAt to milliseconds and counts down the difference from now. Example: if
     * resendAt*1000 is now+45000, the timer runs 45 s and emits the remaining time each second,
     * then emits "". If the difference is zero or negative, "" is emitted at once.
     */
    fun startResendTimer() {
        val targetTimeMillis = resendAt * 1000
        val currentTimeMillis = System.currentTimeMillis()
        val duration = targetTimeMillis - currentTimeMillis
        if (duration > 0) {
            // Cancels any earlier timer so two countdowns never write to resendCountdown together.
            resendTimer?.cancel()
            resendTimer = object : CountDownTimer(duration, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    resendCountdown.value = millisUntilFinished.formatDuration()
                }

                override fun onFinish() {
                    resendCountdown.value = ""
                }
            }
            resendTimer?.start()
        } else {
            resendCountdown.value = ""
        }
    }

    /**
     * Takes the referral validity the screen was started with, if any.
     */
    fun handleIntent(intent: Intent?) {
        intent?.extras?.getParcelable<ReferralValidityModel>(REFERRAL_VALIDITY_MODEL)?.let {
            referralValidity = it
        }
    }

    fun signIn(otp: String) {
        // Runs in viewModelScope, so the work is cancelled when the view model is cleared.
        viewModelScope.launch { UserLoginCoroutine(this@AuthenticationViewModel, otp).run() }
    }

    /**
     * Suspends in the caller's coroutine rather than launching in viewModelScope.
     */
    suspend fun signUp(fullName: String, email: String, referralCode: String) =
        SignUpCoroutine(this, fullName, email, referralCode).run()

    suspend fun signUpWithGoogle(fullName: String, email: String, referralCode: String) =
        SignUpWithGoogleCoroutine(this, fullName, email, referralCode).run()

    /**
     * Missing string extras become empty strings and overwrite any earlier values of fullName,
     * email and googleIdToken.
     */
    fun readIntentExtras(intent: Intent?) {
        fullName = intent?.extras?.getString("FULL_NAME") ?: ""
        email = intent?.extras?.getString("EMAIL_ID") ?: ""
        googleIdToken = intent?.extras?.getString("GOOGLE_ID_TOKEN") ?: ""
        intent?.extras?.getParcelable<ReferralValidityModel>("REFERRAL_VALIDITY_MODEL")?.let {
            referralValidity = it
        }
        // With any extras present, an absent key yields 0, which makes startResendTimer clear the
        // countdown.
        val resendOtpAfterSeconds = intent?.extras?.getLong("RESEND_OTP_AFTER_SECONDS")
        phoneNumber.takeIf { it.isNotEmpty() }?.let {
            phoneNumber = it
        }
        otp.takeIf { it.isNotEmpty() }?.let {
            otp = it
        }
        resendOtpAfterSeconds?.let {
            resendAt = it
            startResendTimer()
        }
    }


    /**
     * Keys shared by the saved-state bundle and the intent extras read above.
     */
    companion object {
        const val MOBILE_NUMBER = "MOBILE_NUMBER"
        const val OTP = "OTP"
        const val RESEND_OTP_AFTER_SECONDS = "RESEND_OTP_AFTER_SECONDS"
        const val REFERRAL_VALIDITY_MODEL = "REFERRAL_VALIDITY_MODEL"
    }
}
