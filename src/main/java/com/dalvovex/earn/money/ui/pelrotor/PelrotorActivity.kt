/*
 * Acts as a gate screen that, on each start, decides whether installed-app data must be synced
 * through PelrotorViewModel before the dashboard opens. onStart compares a sorted JSON snapshot of
 * installed apps and the last sync time with stored values. It then opens the usage-access screen,
 * calls syncPelrotorData, or goes straight to the dashboard. Observers switch the screen between a
 * loader, an error view with retry and navigation, and back presses are blocked.
 */
package com.dalvovex.earn.money.ui.pelrotor

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.activity.OnBackPressedCallback
import app.pelrotor.PelrotorViewModel
import app.core.IncentUtils
import app.core.startActivity
import app.pelrotor.PelrotorHelper
import app.pelrotor.InstalledAppComparator
import com.google.gson.GsonBuilder
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.NotificationPayload
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.ActivityPelrotorBinding
import com.dalvovex.earn.money.ui.dashboard.activity.DashBoardActivity
import com.dalvovex.earn.money.ui.permission.AppUsagePermissionsActivity
import com.dalvovex.earn.money.view.wallet.ErrorView
import app.base.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

class PelrotorActivity : BaseActivity() {

    private lateinit var binding: ActivityPelrotorBinding
    private val viewModel: PelrotorViewModel by viewModel()

    /**
     * This holds the refresh flag from the latest onStart check, so a retry repeats the sync with
     * the same value.
     */
    private var isRefreshNeeded: Boolean = false

    companion object {
        fun createIntent(context: Context, notificationPayload: NotificationPayload?): Intent =
            IntentFactory.createIntent(context, notificationPayload)

        /**
         * Builds a three-part message, colouring the first and third parts with one colour and the
         * middle with another, and wires the button to the activity's retry listener.
         */
        fun showFraudError(activity: PelrotorActivity) {
            val fraudTextColor = activity.getColor(R.color.fraudBanPart1TextColor)
            val fraudTextColor2 = activity.getColor(R.color.fraudBanPart2TextColor)
            showError(
                activity,
                title = activity.getString(R.string.something_went_wrong),
                desc = SpannableStringBuilder().apply {
                    // Arguments run left to right, so the start is the length before append and
                    // the end is the length after it, and each span covers only the text just
                    // added. For example, with 10 characters present and a 5-character part
                    // appended, the span runs from 10 to 15.
                    setSpan(
                        ForegroundColorSpan(fraudTextColor),
                        length,
                        append(activity.getString(R.string.fraud_api_error_desc1)).length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    setSpan(
                        ForegroundColorSpan(fraudTextColor2),
                        length,
                        append(activity.getString(R.string.fraud_api_error_desc2)).length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    setSpan(
                        ForegroundColorSpan(fraudTextColor),
                        length,
                        append(activity.getString(R.string.fraud_api_error_desc3)).length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                },
                actionTitle = activity.getString(R.string.retry),
                activity.retryListener
            )
        }

        /**
         * Hides the loader and fills the error view with the given texts and the no-internet
         * image. It can reach the private binding because the companion is nested in the activity.
         */
        private fun showError(
            activity: PelrotorActivity,
            title: String,
            desc: SpannableStringBuilder,
            actionTitle: String,
            retryListener: ErrorView.RetryListener
        ) {
            with(activity.binding) {
                loader.visibility = View.GONE
                errorView.visibility = View.VISIBLE
                errorView.setLottie(DEFAULT_FLAG)
                errorView.setImage(R.drawable.ic_no_internet)
                errorView.setErrorTitle(title)
                errorView.setErrorDesc(desc)
                errorView.setButton(actionTitle, retryListener)
            }
        }

       private  val DEFAULT_FLAG = 0
    }

    private val retryListener = object : ErrorView.RetryListener {
        override fun onRetry() {
            viewModel.syncPelrotorData(isRefreshNeeded)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPelrotorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The loader appears at once, so the screen is not blank while onStart decides whether to
        // sync.
        showLoading()
        // The enabled callback with an empty body consumes every back press.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                //no-op
            }
        })
    }

    override fun initViews() {
        //no-op
    }

    override fun bindListeners() {
        viewModel.apply {
            responseLiveData.observe(this@PelrotorActivity) { networkResponse ->
                when (networkResponse) {
                    is NetworkResponse.Loading -> {
                        showLoading()
                    }

                    is NetworkResponse.Success -> {
                        navigateToDashboard()
                    }

                    is NetworkResponse.NetworkError -> {
                        // Code 400 gets a "not enough data" message with one coloured part. Any
                        // other network error, and any response type not matched above, shows the
                        // fraud error.
                        if (networkResponse.code == 400) {
                            val textColor = getColor(R.color.fraudBanPart1TextColor)
                            showError(
                                this@PelrotorActivity,
                                title = getString(R.string.not_enough_data_please_try_later),
                                desc = SpannableStringBuilder().apply {
                                    setSpan(
                                        ForegroundColorSpan(textColor),
                                        length,
                                        append(getString(R.string.please_use_your_phone_and_come_back_at_a_later_time)).length,
                                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                                    )
                                },
                                actionTitle = getString(R.string.retry),
                                retryListener
                            )
                        } else {
                            showFraudError(this@PelrotorActivity)
                        }
                    }

                    else -> showFraudError(this@PelrotorActivity)
                }
            }

            navigateLiveData.observe(this@PelrotorActivity) {
                // The !! assumes the LiveData never emits null, and a false value leaves the
                // screen unchanged.
                if (it!!) {
                    navigateToDashboard()
                }
            }
        }
    }

    /**
     * Copies this activity's extras, such as the notification payload, to the dashboard.
     * finishAffinity then closes this activity and the ones below it in the task that share its
     * affinity, so back cannot return here.
     */
    private fun navigateToDashboard() {
        startActivity(DashBoardActivity::class.java) { it.putExtras(intent) }
        // Finish the activity
        finishAffinity()
    }

    private fun showLoading() {
        binding.apply {
            loader.visibility = View.VISIBLE
            errorView.visibility = View.GONE
            loader.setLottie(R.raw.loading)
            loader.setLoadingTitle(getString(R.string.fraud_detection_loader_title))
        }
    }

    /**
     * Runs on every start, including a return from the usage-access screen, so the check repeats
     * once access is granted.
     */
    override fun onStart() {
        super.onStart()
        val (syncPelrotorData, refresh) = hasInstalledAppsChanged()

        isRefreshNeeded = refresh
        if (syncPelrotorData) {
            // Without usage access, the permission screen opens instead and no sync starts until a
            // later onStart.
            if (!IncentUtils.hasUsageAccess()) {
                startActivity(AppUsagePermissionsActivity::class.java)
            } else {
                viewModel.syncPelrotorData(refresh)
            }
        } else {
            navigateToDashboard()
        }
    }

    /**
     * Returns (sync needed, refresh), and logged-out users get (false, false). Cases are checked
     * in order: a stored snapshot that is non-empty and differs gives (true, true), a last sync
     * time of 0 gives (true, false), and a last sync time unequal to getCurrentSyncTime() gives
     * (true, true). An empty stored snapshot never counts as changed, so those cases fall through
     * to the time checks.
     */
    private fun hasInstalledAppsChanged(): Pair<Boolean, Boolean> {
        if (!appPreferences.isLoggedIn()) return false to false

        val currInstalledApps =
            GsonBuilder().create().toJson(PelrotorHelper.getInstalledApps().sortedWith(InstalledAppComparator()))

        val securePreferences = PelrotorHelper.securePreferences
        // The read synchronises on the preferences' lock, so it is serialised with any other code
        // that locks the same object.
        val prevInstalledApps = synchronized(securePreferences.lock) {
            securePreferences.prefs.getString("PELROTOR_INSTALLED_APPS", "") ?: ""
        }

        when {
            prevInstalledApps.isNotEmpty() && prevInstalledApps != currInstalledApps -> {
                return true to true // changed and sync needed
            }

            appPreferences.getPelrotorLastSyncedTime() == 0L -> {
                return true to false // Never synced before
            }

            appPreferences.getPelrotorLastSyncedTime() != PelrotorHelper.getCurrentSyncTime() -> {
                return true to true // Last sync time differs from the current one
            }
        }
        return false to false // No sync needed
    }

    /**
     * Builds the intent for this screen with the optional payload under
     * EXTRA_NOTIFICATION_PAYLOAD, which navigateToDashboard later forwards.
     */
    object IntentFactory {
        fun createIntent(
            context: Context,
            notificationPayload: NotificationPayload?
        ): Intent {
            return Intent(context, PelrotorActivity::class.java).apply {
                putExtra("EXTRA_NOTIFICATION_PAYLOAD", notificationPayload)
            }
        }
    }

}
