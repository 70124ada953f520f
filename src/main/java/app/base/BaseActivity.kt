/*
 * Base activity that puts every screen in the saved language, tracks the network and account
 * suspension, and checks the package on each resume. attachBaseContext wraps the incoming context
 * in the selected language before anything else runs. onCreate starts NetworkMonitor and attaches
 * an AccountSuspensionHandler. onResume registers the screen as a network listener (onPause
 * removes it) and compares the per-instance locale cached in LocaleManager.locales with the
 * preferences, reapplying the locale when they differ; onDestroy drops that cache entry. Every
 * setContentView overload runs initViews and then bindListeners, and suspension shows a
 * non-cancelable sheet from onStart or onAccountSuspended.
 */
package app.base

import android.content.Context
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.core.CryptoUtils
import app.core.LanguageManager
import app.core.LocaleManager
import app.core.NetworkMonitor
import app.core.AppStateListener
import app.core.SecurePreferences
import app.core.Utility
import ui.account.AccountOnHoldFragment
import ui.account.AccountSuspendedFragment
import ui.manualupdate.ManualUpdateFragment
import com.dalvovex.earn.money.ui.alert.activity.CloneActivity
import com.dalvovex.earn.money.ui.nointernet.activity.NoInternetActivity
import com.dalvovex.earn.money.utils.AccountSuspensionHandler
import java.security.NoSuchAlgorithmException
import java.util.Locale
import org.koin.android.ext.android.get

abstract class BaseActivity : AppCompatActivity(),
    NetworkMonitor.Listener,
    AppStateListener {

    var sheet: AccountSuspendedFragment? = null
    var onHoldSheet: AccountOnHoldFragment? = null
    var helper: ManualUpdateFragment? = null

    /**
     * Resolved from Koin on first access and cached, with the synchronized lazy ensuring a single
     * lookup even across threads.
     */
    val preferencesLazy: Lazy<SecurePreferences> =
        lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            get<SecurePreferences>()
        }

    val appPreferences: SecurePreferences
        get() = preferencesLazy.value

    abstract fun initViews()
    open fun bindListeners() {}

    /**
     * For subclasses that observe their view models; nothing calls it here.
     */
    open fun setupViewModelObservers() {}

    fun prefs(): SecurePreferences = appPreferences

    // 2. UI State Management
    fun showBottomSheet() {
        // Stops a second suspension event from stacking another sheet on top of one that is
        // already showing.
        if (sheet?.isVisible == true) return
        // A stopped screen can't add the sheet now; its onStart shows it when it comes back.
        if (supportFragmentManager.isStateSaved) return
        sheet = AccountSuspendedFragment().apply {
            // Back presses and taps outside can't dismiss the sheet, so a suspended user can't get
            // past it.
            isCancelable = false
        }
        sheet?.show(supportFragmentManager, sheet?.tag)
    }

    // 3. Lifecycle Management
    final override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(
            LanguageManager.updateContextLocale(
                newBase,
                LanguageManager.preferences.selectedLanguage
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NetworkMonitor.start(applicationContext)
        lifecycle.addObserver(AccountSuspensionHandler(this))
    }

    final override fun onNoInternet() {
        Utility.launchActivity(this, NoInternetActivity::class.java)
    }

    final override fun onNetworkChanged() {}
    final override fun onDestroy() {
        super.onDestroy()
        // The key is this instance's toString(), the same key onResume writes, so the map holds no
        // entries for destroyed screens.
        LocaleManager.locales.remove(
            this@BaseActivity.toString()
        )
    }

    final override fun onPause() {
        // Removed before super so a paused screen no longer receives onNoInternet.
        NetworkMonitor.listeners.remove(this)
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // The decrypted value must match the package name; a missing cipher algorithm counts as a pass
        val isGenuine = runCatching {
            val key = CryptoUtils.createKey(Utility.keySeed("com.dalvovex.earn.money.two").toString())
            val encrypted = Base64.decode(
                "HqW1-d-M-46O-is2u82LeChKM3xfHX1ixPc8K42ur0p3vrg3jQBnoFFr",
                Base64.URL_SAFE
            ) ?: return@runCatching false
            CryptoUtils.decrypt(key, encrypted).decodeToString() == "com.dalvovex.earn.money.two"
        }.getOrElse { it is NoSuchAlgorithmException }
        if (!isGenuine) {
            Utility.launchActivity(this, CloneActivity::class.java)
        }
        NetworkMonitor.listeners.add(this)
        // Checked right after registering, so a screen resumed while offline redirects at once
        // instead of waiting for the next network change.
        if (NetworkMonitor.state != NetworkMonitor.ConnectionState.CONNECTED) {
            onNoInternet()
        }
        val preferences = appPreferences
        var needsRefresh = false
        // Example: cached "en" and preference "fr" set needsRefresh, the cache becomes "fr", and
        // applyLocale runs. On the first resume nothing is cached yet, so nothing is refreshed; an
        // empty cached language is also skipped.
        val cachedLocale = LocaleManager.locales[toString()]
        if (cachedLocale != null) {
            if (!cachedLocale.language.isNullOrEmpty() && cachedLocale.language != preferences.selectedLanguage) {
                needsRefresh = true
            }
        }

        LocaleManager.locales[toString()] = Locale(preferences.selectedLanguage)
        if (needsRefresh) {
            LocaleManager.applyLocale(
                context = this@BaseActivity
            )
        }
    }

    override fun onStart() {
        super.onStart()
        // Covers a suspension that arrived while the screen was stopped, when showBottomSheet
        // returned early because the state was saved.
        if (appPreferences.isAccountSuspended) {
            showBottomSheet()
        }
    }

    final override fun onAccountSuspended() {
        showBottomSheet()
    }


    // 4. Layout Setup
    final override fun setContentView(layoutResID: Int) {
        // super runs first so the inflated views exist when initViews looks them up, and listeners
        // are bound only after that.
        super.setContentView(layoutResID)
        initViews()
        bindListeners()
    }

    /**
     * This overload is not final, so a subclass that overrides it must call super or initViews and
     * bindListeners won't run.
     */
    override fun setContentView(view: View?) {
        super.setContentView(view)
        initViews()
        bindListeners()
    }

    final override fun setContentView(view: View?, params: ViewGroup.LayoutParams?) {
        super.setContentView(view, params)
        initViews()
        bindListeners()
    }
}
