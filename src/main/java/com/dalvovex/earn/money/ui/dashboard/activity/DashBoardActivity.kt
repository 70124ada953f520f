/*
 * Runs the main dashboard screen: a four-page pager switched only by the bottom navigation bar,
 * and a toolbar showing the wallet balance, the user name and the daily reward state. onCreate
 * sets up back handling and starts wallet and reward loading through DashboardViewModel. It also
 * reads a remote update notice, builds the pages, may open the tutorial, and routes a notification
 * payload either now or after a permission request. bindListeners turns the view model's LiveData
 * into toolbar changes, sheets and screen switches. A fraud check runs on every onStart, and
 * reward timing is read from shared preferences under prefs.lock.
 */
package com.dalvovex.earn.money.ui.dashboard.activity

import android.Manifest
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.core.AppUtils
import app.core.FirebaseTokenCallback
import app.core.Utility
import ui.manualupdate.ManualUpdateFragment
import com.airbnb.lottie.LottieDrawable
import com.google.firebase.Firebase
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.remoteConfig
import com.google.gson.Gson
import com.dalvovex.earn.money.model.ManualUpdateModel
import com.dalvovex.earn.money.model.NotificationModel
import com.dalvovex.earn.money.model.NotificationPayload
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.ui.fraud_detection.activity.FraudDetectedActivity
import com.dalvovex.earn.money.ui.google_signin.GoogleSignInActivity
import com.dalvovex.earn.money.view.wallet.ErrorView
import app.base.BaseActivity
import fraud.FraudType
import app.pager.HomeFragment
import referandearn.ReferAndEarnFragment
import com.dalvovex.earn.money.two.databinding.ActivityDashBoardBinding
import ui.account.AccountOnHoldFragment
import app.ui.sessionexpired.SessionExpiredFragment
import app.offers.ui.MyOffersFragment
import app.settings.ui.SettingsFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import ui.pager.ViewPagerAdapter
import app.dashboard.DashboardViewModel
import app.dashboard.RewardCountdownTimer
import androidx.navigation.fragment.NavHostFragment
import app.dashboard.FraudChecker
import java.util.Timer
import java.util.TimerTask

class DashBoardActivity : BaseActivity(), ErrorView.Callback {
    private lateinit var binding: ActivityDashBoardBinding
    private val dashboardViewModel by viewModel<DashboardViewModel>()
    private val fraudChecker by inject<FraudChecker>()
    /**
     * Page order here is pager position order. Position 0 is the home page, which the back handler
     * relies on.
     */
    private val fragments = ArrayList<Fragment>()

    /**
     * Resolved on first use and cached. It is null when the activity was started without the
     * "EXTRA_NOTIFICATION_PAYLOAD" extra or with an Invalid payload. Boot's payload is read back
     * as the entity type and id AppUtils.handleNotification routes on.
     */
    private val notificationData by lazy {
        when (val payload = intent.getParcelableExtra<NotificationPayload>("EXTRA_NOTIFICATION_PAYLOAD")) {
            is NotificationPayload.OfferType -> NotificationModel("offer", payload.offerId.toString())
            is NotificationPayload.Url -> NotificationModel("url", payload.url)
            is NotificationPayload.UrlWithToken -> NotificationModel("url_with_token", payload.url)
            NotificationPayload.Referral -> NotificationModel("referral", null)
            NotificationPayload.Wallet -> NotificationModel("wallet", null)
            NotificationPayload.DailyReward -> NotificationModel("daily_reward", null)
            NotificationPayload.SpinWheel -> NotificationModel("spin_wheel", null)
            NotificationPayload.Invalid, null -> null
        }
    }
    /**
     * Registered as a field initializer so it exists before the activity is started. The result is
     * ignored: notification data is routed whether the permission was granted or denied.
     */
    private val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { handleNotificationData() }

    override fun onRestart() {
        super.onRestart()
        // A stored NEXT_REWARD_TIME of 0 (or a missing key) shows the reward button on return. Any
        // other stored value hides it until the view model says otherwise.
        binding.toolbar.dailyRewards.visibility = appPreferences.let { prefs ->
            synchronized(prefs.lock) {
                if (prefs.sharedPreferences.getLong("NEXT_REWARD_TIME", 0L) == 0L) View.VISIBLE else View.GONE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // On API 33 and up, shouldShowRequestPermissionRationale is false both when the permission
        // is granted and when it can no longer be asked for. In either case the reminder is marked
        // dismissed and hidden.
        if (Build.VERSION.SDK_INT >= 33 && !shouldShowRequestPermissionRationale(
                Manifest.permission.POST_NOTIFICATIONS
            )
        ) {
            binding.notificationPermReminder.isDismissed = true
            binding.notificationPermReminder.binding.root.visibility = View.GONE
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every return to the foreground, so a verdict can change while the user is away.
        // The result arrives through fraudStatus, observed in bindListeners.
        fraudChecker.checkFraud()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDashBoardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Shared between the back callback and the timer thread that resets it.
        var backPressedOnce = false
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // From any page other than home, back only returns to the home tab. Selecting the
                // nav item moves the pager through NavItemSelectedListener.
                if (binding.fragmentContainer.currentItem != 0) {
                    binding.bottomNavBarView.selectedItemId = R.id.navigation_home
                    return
                }
                // A second press on home within the two-second window closes every activity in the
                // task.
                if (backPressedOnce) {
                    finishAffinity()
                    return
                }
                this@DashBoardActivity.run {
                    Utility.showShortToast(this, getString(R.string.tap_again_to_exit))
                    backPressedOnce = true
                    // The timer clears the flag after 2000 ms, so a press at 0 ms and another at
                    // 1500 ms exits, while one at 2500 ms shows the toast again.
                    Timer().schedule(object : TimerTask() {
                        override fun run() {
                            backPressedOnce = false
                        }
                    }, 2000L)
                }
            }
        })
        dashboardViewModel.getUserWallet()

        // Signed-out users get reward timing from the local NEXT_REWARD_TIME value, and signed-in
        // users get it from the backend. A value of 0 or less marks the reward as available now; a
        // positive value starts a countdown that reports to the view model.
        if (!dashboardViewModel.appPreferences.isLoggedIn()) {
            val prefs = dashboardViewModel.prefs()
            val nextRewardTime = synchronized(prefs.lock) {
                prefs.sharedPreferences.getLong("NEXT_REWARD_TIME", 0L)
            }
            if (nextRewardTime <= 0L) dashboardViewModel.dailyRewardAvailable.value = true
            else RewardCountdownTimer(nextRewardTime, dashboardViewModel).start()
        } else dashboardViewModel.getDailyRewardsStatus()

        // update token to backend
        if (dashboardViewModel.appPreferences.isLoggedIn()) FirebaseMessaging.getInstance().token.addOnSuccessListener(
            FirebaseTokenCallback { token -> dashboardViewModel.updateFcmTokenToBackend(token) }::invoke
        )

        // An empty config string gives null without parsing. Any exception from fetching or
        // parsing is printed and also gives null, so a bad config only skips the update notice.
        val manualUpdateModel = try {
            Firebase.remoteConfig.getString("manualUpdate").takeIf { it.isNotEmpty() }?.let {
                Gson().fromJson(it, ManualUpdateModel::class.java)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
        // The notice is posted only when the parsed version is above 55. For example, 56 shows the
        // update sheet and 55 does not.
        if (manualUpdateModel != null && 55 < manualUpdateModel.version)
            dashboardViewModel.manualUpdate.value = manualUpdateModel

        fragments.add(HomeFragment())
        fragments.add(MyOffersFragment())
        fragments.add(ReferAndEarnFragment())
        fragments.add(SettingsFragment())
        val pagerAdapter = ViewPagerAdapter(fragments, this)
        // Swiping is turned off, so pages change only through the bottom bar or the back handler.
        // Selecting home here also sets the starting page.
        binding.fragmentContainer.offscreenPageLimit = 1
        binding.fragmentContainer.adapter = pagerAdapter
        binding.fragmentContainer.isUserInputEnabled = false
        binding.bottomNavBarView.run {
            setOnItemSelectedListener(NavItemSelectedListener(binding.fragmentContainer))
            selectedItemId = R.id.navigation_home
        }

        // A missing key counts as true, so a fresh install sees the tutorial.
        val shouldShowTutorial = appPreferences.let { prefs ->
            synchronized(prefs.lock) {
                prefs.sharedPreferences.getBoolean("SHOULD_SHOW_TUTORIAL", true)
            }
        }
        // The tutorial sheets are destinations of the navigation host (nav_dashboard). The check
        // stops a second copy from being opened while one is already on its back stack.
        val navController =
            (supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController
        if (shouldShowTutorial && navController.currentDestination?.id == R.id.dashboardStart)
            navController.navigate(R.id.nav_tutorial)

        // Below API 33 no runtime notification permission exists, so the payload is routed at
        // once. On newer versions it is routed at once only if the permission is already granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) handleNotificationData()
        else when {
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED -> handleNotificationData()

            // When a rationale is due, only the reminder is shown, unless it was dismissed before,
            // and the payload is not routed in this branch. In the remaining case the system
            // prompt is launched and routing waits for its callback.
            shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS) -> binding.notificationPermReminder.binding.root.run {
                visibility =
                    if (binding.notificationPermReminder.isDismissed) View.GONE else View.VISIBLE
            }

            Build.VERSION.SDK_INT >= 33 -> notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    @SuppressLint("RestrictedApi")
    override fun initViews() {
        binding.toolbar.run {
            // Each listener receives the activity itself, so it can act on this screen.
            walletLayout.setOnClickListener(WalletClickListener(this@DashBoardActivity))
            avatarView.setOnClickListener(AvatarClickListener(this@DashBoardActivity))
            dailyRewards.setOnClickListener(DailyRewardClickListener(this@DashBoardActivity))
        }
    }

    @SuppressLint("RestrictedApi", "SetTextI18n")
    override fun bindListeners() {
        fraudChecker.fraudStatus.observe(this) {
            // No fraud (or an ignored verdict) and a pending check keep the user here. Any other
            // verdict opens the fraud screen and passes it along.
            if (it != FraudType.NoFraud && it != FraudType.Ignored && it != FraudType.Loading) startActivity(
                Intent(
                    this@DashBoardActivity, FraudDetectedActivity::class.java
                ).putExtra("FRAUD_INTENT", it)
            )
        }
        // Each observer is bound to this activity's lifecycle and stops when the activity is
        // destroyed.
        with(dashboardViewModel) {
            // A false status sends a non-guest user back to Google sign-in and ends the task.
            // Guests stay on the dashboard.
            loginStatus.observe(this@DashBoardActivity) { status ->
                if (status) binding.toolbar.avatarView.setName(appPreferences.getUserName()).also {
                    binding.toolbar.titleTextView.text = appPreferences.getUserName()
                }
                else if (appPreferences.isGuest().not()) {
                    GoogleSignInActivity.start(this@DashBoardActivity)
                    finishAffinity()
                }
            }
            // Any sheet from an earlier emission is dismissed first, so at most one update sheet
            // is tracked in helper. The new sheet cannot be cancelled by tapping outside or
            // pressing back.
            manualUpdate.observe(this@DashBoardActivity) {
                helper?.dismiss()
                helper = ManualUpdateFragment().also { manualUpdateFragment ->
                    manualUpdateFragment.arguments = bundleOf(
                        "MANUAL_UPDATE_MODEL" to it
                    )
                    helper = manualUpdateFragment
                    helper?.isCancelable = false
                    helper?.show(supportFragmentManager, helper?.tag)
                }
            }
            walletBalance.observe(this@DashBoardActivity) {
                binding.toolbar.walletBalanceTextView.text = Utility.formatDecimal(it)
            }
            // On hold, the avatar background is tinted and a fresh cancellable sheet replaces any
            // earlier one. A false value only dismisses the current sheet.
            accountOnHold.observe(this@DashBoardActivity) { status ->
                if (status) {
                    binding.toolbar.avatarView.binding.avatarImage.setBackgroundColor(
                        ContextCompat.getColor(
                            binding.toolbar.avatarView.context, R.color.colorAccountHold
                        )
                    )
                    onHoldSheet?.dismiss()
                    onHoldSheet = AccountOnHoldFragment().also { accountOnHoldFragment ->
                        onHoldSheet = accountOnHoldFragment
                        onHoldSheet?.isCancelable = true
                        onHoldSheet?.show(supportFragmentManager, onHoldSheet?.tag)
                    }
                } else onHoldSheet?.dismiss()
            }
            userUpdated.observe(this@DashBoardActivity) { status ->
                if (status) binding.toolbar.avatarView.setName(appPreferences.getUserName()).also {
                    binding.toolbar.titleTextView.text = appPreferences.getUserName()
                }
            }
            // When available, a looping Lottie animation at full opacity replaces the static icon.
            // Otherwise the animation is stopped and the dimmed static icon is set. Either way,
            // the container's visibility follows the flag at the end.
            dailyRewardAvailable.observe(this@DashBoardActivity) {
                val rewardViews = binding.toolbar.dailyRewards.binding
                if (it) {
                    rewardViews.lottieView.run {
                        alpha = 1F
                        rewardViews.iconView.alpha = 1F
                        visibility = View.VISIBLE
                        rewardViews.iconView.visibility = View.GONE
                        repeatMode =
                            ValueAnimator.RESTART
                        repeatCount =
                            LottieDrawable.INFINITE
                        setAnimation(R.raw.daily_reward_lottie)
                        playAnimation()
                    }
                } else {
                    rewardViews.iconView.alpha = 0.5F
                    rewardViews.lottieView.alpha = 0.5F
                    rewardViews.iconView.visibility = View.VISIBLE
                    rewardViews.iconView.setImageResource(R.drawable.ic_daily_reward)
                    rewardViews.lottieView.visibility = View.GONE
                    rewardViews.lottieView.cancelAnimation()
                }
                binding.toolbar.dailyRewards.visibility = if (it) View.VISIBLE
                else View.GONE
            }
            // A sheet is shown only while the user is still logged in. Each true emission creates
            // a new sheet with a listener tied to this activity.
            sessionExpired.observe(this@DashBoardActivity) {
                if (it && appPreferences.isLoggedIn()) {
                    val sessionExpiredFragment =
                        SessionExpiredFragment(DashBoardListener(this@DashBoardActivity))
                    sessionExpiredFragment.show(supportFragmentManager, sessionExpiredFragment.tag)
                }
            }
        }
    }

    override fun onErrorAction() {
        // The error view's action always sends the user back to the home tab.
        binding.bottomNavBarView.selectedItemId = R.id.navigation_home
    }

    /**
     * Does nothing when no usable payload was passed. The launched block waits until the lifecycle
     * is at least CREATED and then lets AppUtils.handleNotification route using the current login
     * state.
     */
    fun handleNotificationData() {
        notificationData?.let {
            lifecycleScope.launchWhenCreated {
                AppUtils.handleNotification(
                    this@DashBoardActivity,
                    supportFragmentManager,
                    it,
                    appPreferences.isLoggedIn(),
                    appPreferences
                )
            }
        }
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
