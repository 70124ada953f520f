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
import app.core.NotificationUtils
import ui.manualupdate.ManualUpdateFragment
import com.airbnb.lottie.LottieDrawable
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson
import com.dalvovex.earn.money.model.ManualUpdateModel
import com.dalvovex.earn.money.model.NotificationModel
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.ui.fraud_detection.activity.FraudDetectedActivity
import com.dalvovex.earn.money.ui.google_signin.GoogleSignInActivity
import com.dalvovex.earn.money.view.wallet.ErrorView
import app.callbacks.NavItemSelectedListener
import app.base.BaseActivity
import fraud.FraudStatus
import app.pager.HomeFragment
import referandearn.ReferAndEarnFragment
import id.ActivityDashBoardBinding
import app.phoneentry.DailyRewardClickListener
import ui.account.AccountOnHoldFragment
import app.ui.sessionexpired.SessionExpiredFragment
import app.offers.ui.MyOffersFragment
import app.settings.ui.SettingsFragment
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import pe.AvatarClickListener
import pe.WalletClickListener
import ui.pager.ViewPagerAdapter
import app.dashboard.DashboardViewModel
import app.dashboard.RewardCountdownTimer
import app.tutorial.StartTutorialFragment
import we.FraudChecker
import java.util.Timer
import java.util.TimerTask

class DashBoardActivity : BaseActivity(), ErrorView.Callback {
    private lateinit var binding: ActivityDashBoardBinding
    private val dashboardViewModel by viewModel<DashboardViewModel>()
    private val fraudChecker by inject<FraudChecker>()
    private val tutorialFragment = StartTutorialFragment()
    private val fragments = ArrayList<Fragment>()

    /**
     * Resolved on first use and cached. It is null when the activity was started without the
     * "BUNDLE" extra.
     */
    private val notificationData by lazy {
        intent.getBundleExtra("BUNDLE")?.getParcelable<NotificationModel>("NOTIFICATION_DATA")
    }
    /**
     * Registered while the activity is being constructed, as the Activity Result API requires. The
     * notification is handled whether the permission was granted or refused.
     */
    private val notificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { handleNotificationData() }

    override fun onRestart() {
        super.onRestart()
        // The daily reward button shows only while no next reward time is stored, which is when
        // the stored value is 0. The read is guarded by the prefs lock.
        binding.toolbar.dailyRewards.visibility = prefs().let { prefs ->
            synchronized(prefs.lock) {
                if (prefs.sharedPreferences.getLong("NEXT_REWARD_TIME", 0L) == 0L) View.VISIBLE else View.GONE
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Without a rationale to show, the reminder banner is hidden and marked dismissed, so the
        // check in onCreate keeps it hidden.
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
        fraudChecker.checkFraud()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDashBoardBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Shared with the back callback and the timer below: true means the user pressed back once
        // on the home tab within the last two seconds.
        var backPressedOnce = false
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // On any tab other than the first, back returns to the home tab instead of leaving
                // the app.
                if (binding.fragmentContainer.currentItem != 0) {
                    binding.bottomNavBarView.selectedItemId = R.id.navigation_home
                    return
                }
                if (backPressedOnce) {
                    // A second back press within the 2000 ms window closes every activity in the
                    // task, not just this one.
                    finishAffinity()
                    return
                }
                this@DashBoardActivity.run {
                    AppUtils.showShortToast(this, getString(R.string.tap_again_to_exit))
                    backPressedOnce = true
                    // Clears the flag after 2000 ms, so a press at 0 ms and one at 1500 ms exit,
                    // while presses at 0 ms and 2500 ms only show the toast again.
                    Timer().schedule(object : TimerTask() {
                        override fun run() {
                            backPressedOnce = false
                        }
                    }, 2000L)
                }
            }
        })
        dashboardViewModel.getUserWallet()

        if (!dashboardViewModel.prefs().isLoggedIn()) {
            if (dashboardViewModel.prefs().isLoggedIn()) {
                val prefs = dashboardViewModel.prefs()
                val nextRewardTime = synchronized(prefs.lock) {
                    prefs.sharedPreferences.getLong("NEXT_REWARD_TIME", 0L)
                }
                if (nextRewardTime <= 0L) dashboardViewModel.dailyRewardAvailable.value = true
                else RewardCountdownTimer(nextRewardTime, dashboardViewModel).start()
            }
        } else dashboardViewModel.getDailyRewardsStatus()

        // update token to backend
        if (dashboardViewModel.prefs().isLoggedIn()) NotificationUtils.getFcmToken { token ->
            dashboardViewModel.updateFcmTokenToBackend(token)
        }

        // An empty remote value means no update. Malformed JSON is logged and treated the same, so
        // a bad config cannot stop the dashboard from opening.
        val manualUpdateModel = try {
            Firebase.remoteConfig.getString("manualUpdate").takeIf { it.isNotEmpty() }?.let {
                Gson().fromJson(it, ManualUpdateModel::class.java)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
        // Posting here triggers the manualUpdate observer in bindListeners, which shows the
        // blocking update sheet.
        if (manualUpdateModel != null && 55 < manualUpdateModel.version)
            dashboardViewModel.manualUpdate.value = manualUpdateModel

        fragments.add(HomeFragment())
        fragments.add(MyOffersFragment())
        fragments.add(ReferAndEarnFragment())
        fragments.add(SettingsFragment())
        val pagerAdapter = ViewPagerAdapter(fragments, this)
        // Swiping is turned off, so pages change only through the bottom navigation.
        binding.fragmentContainer.offscreenPageLimit = 1
        binding.fragmentContainer.adapter = pagerAdapter
        binding.fragmentContainer.isUserInputEnabled = false
        binding.bottomNavBarView.run {
            setOnItemSelectedListener(NavItemSelectedListener(1, this@DashBoardActivity))
            // Setting the selected item runs the listener, which opens the home page on start.
            selectedItemId = R.id.navigation_home
        }

        val shouldShowTutorial = prefs().let { prefs ->
            synchronized(prefs.lock) {
                // If the key is missing, it defaults to true, so the tutorial shows on first
                // launch.
                prefs.sharedPreferences.getBoolean("SHOULD_SHOW_TUTORIAL", true)
            }
        }
        // These checks stop a second copy of the dialog from being added while one is already
        // attached.
        if (shouldShowTutorial && !tutorialFragment.isVisible && !tutorialFragment.isAdded) tutorialFragment.show(
            supportFragmentManager, tutorialFragment.tag
        )

        // Below API 33 no runtime permission is needed to post notifications, so the data is
        // handled at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) handleNotificationData()
        else when {
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED -> handleNotificationData()

            // The banner asks for the permission without a system prompt. It stays hidden once
            // dismissed.
            shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS) -> binding.notificationPermReminder.binding.root.run {
                visibility =
                    if (binding.notificationPermReminder.isDismissed) View.GONE else View.VISIBLE
            }

            // This branch is reached only on API 33+, so in practice it is the fallback that asks
            // for the permission.
            Build.VERSION.SDK_INT >= 33 -> notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    @SuppressLint("RestrictedApi")
    override fun initViews() {
        binding.toolbar.run {
            walletLayout.setOnClickListener(WalletClickListener(0, this@DashBoardActivity))
            avatarView.setOnClickListener(AvatarClickListener(0, this@DashBoardActivity))
            dailyRewards.setOnClickListener(DailyRewardClickListener(1, this@DashBoardActivity))
        }
    }

    @SuppressLint("RestrictedApi", "SetTextI18n")
    override fun bindListeners() {
        fraudChecker.fraudStatus.observe(this) {
            // Clean and Pending keep the user here. Any other status opens the fraud screen and
            // passes that status along.
            if (it != FraudStatus.Clean && it != FraudStatus.Pending) startActivity(
                Intent(
                    this@DashBoardActivity, FraudDetectedActivity::class.java
                ).putExtra("FRAUD_INTENT", it)
            )
        }
        with(dashboardViewModel) {
            loginStatus.observe(this@DashBoardActivity) { status ->
                if (status) binding.toolbar.avatarView.setName(prefs().getUserName()).also {
                    binding.toolbar.titleTextView.text = prefs().getUserName()
                }
                else if (prefs().isGuest().not()) {
                    GoogleSignInActivity.start(this@DashBoardActivity)
                    finishAffinity()
                }
            }
            manualUpdate.observe(this@DashBoardActivity) {
                // Any earlier sheet is dismissed first, so only one update sheet is ever shown. It
                // cannot be cancelled by the user.
                manualUpdateSheet?.dismiss()
                manualUpdateSheet = ManualUpdateFragment().also { manualUpdateFragment ->
                    manualUpdateFragment.arguments = bundleOf(
                        "MANUAL_UPDATE_MODEL" to it
                    )
                    manualUpdateSheet = manualUpdateFragment
                    manualUpdateSheet?.isCancelable = false
                    manualUpdateSheet?.show(supportFragmentManager, manualUpdateSheet?.tag)
                }
            }
            walletBalance.observe(this@DashBoardActivity) {
                binding.toolbar.walletBalanceTextView.text = AppUtils.formatDecimal(it)
            }
            accountOnHold.observe(this@DashBoardActivity) { status ->
                if (status) {
                    binding.toolbar.avatarView.binding.avatarImage.setBackgroundColor(
                        ContextCompat.getColor(
                            binding.toolbar.avatarView.context, R.color.colorAccountHold
                        )
                    )
                    accountHoldSheet = AccountOnHoldFragment().also { accountOnHoldFragment ->
                        accountHoldSheet = accountOnHoldFragment
                        accountHoldSheet?.isCancelable = true
                        accountHoldSheet?.show(supportFragmentManager, accountHoldSheet?.tag)
                    }
                } else accountHoldSheet?.dismiss()
            }
            userUpdated.observe(this@DashBoardActivity) { status ->
                if (status) binding.toolbar.avatarView.setName(prefs().getUserName()).also {
                    binding.toolbar.titleTextView.text = prefs().getUserName()
                }
            }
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
            sessionExpired.observe(this@DashBoardActivity) {
                // The expiry dialog is shown only to users who are still logged in.
                if (it && prefs().isLoggedIn()) {
                    val sessionExpiredFragment =
                        SessionExpiredFragment(SessionExpiredHandler(this@DashBoardActivity))
                    sessionExpiredFragment.show(supportFragmentManager, sessionExpiredFragment.tag)
                }
            }
        }
    }

    override fun onErrorAction() {
        binding.bottomNavBarView.selectedItemId = R.id.navigation_home
    }

    fun handleNotificationData() {
        notificationData?.let {
            // Defers handling until the lifecycle is at least CREATED.
            lifecycleScope.launchWhenCreated {
                NotificationUtils.handleNotification(
                    this@DashBoardActivity,
                    supportFragmentManager,
                    it,
                    prefs().isLoggedIn(),
                    prefs()
                )
            }
        }
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
