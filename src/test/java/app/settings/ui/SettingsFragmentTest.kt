/*
 * Drives the dashboard's settings tab under Robolectric and checks where each row leads. Each test
 * signs in through the AppTestRule, commits the tutorial flag as seen, launches DashBoardActivity
 * and switches the bottom bar to the settings item, then polls for a SettingsFragment that has a
 * view. Rows are clicked through a FragmentSettingsBinding bound to that view. Activities they
 * start are read back through AppTestRule.nextScreen, while sheets are found by polling the
 * matching fragment manager. The language test changes the saved locale, so the @After hook puts
 * English back after every test.
 */
package app.settings.ui

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import app.core.LanguageManager
import com.dalvovex.earn.money.model.Languages
import app.tutorial.TutorialFragment
import app.ui.logout.LogoutFragment
import com.dalvovex.earn.money.model.FAQType
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.FragmentSettingsBinding
import com.dalvovex.earn.money.ui.dashboard.activity.DashBoardActivity
import com.dalvovex.earn.money.ui.gethelp.activity.GetHelpActivity
import com.dalvovex.earn.money.ui.google_signin.GoogleSignInActivity
import com.dalvovex.earn.money.ui.profile.activity.ProfileActivity
import com.dalvovex.earn.money.ui.splash.BootActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import language.reselection.LanguageReselectionFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import testsupport.AppTestRule

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {

    @get:Rule
    val app = AppTestRule()

    /**
     * Set by openSettings. The language test reads it again after Continue and waits until its
     * get() returns an activity other than the one openSettings handed back.
     */
    private lateinit var controller: ActivityController<DashBoardActivity>

    /** The saved language outlives the test in LanguageManager; later tests start in English. */
    @After
    fun backToEnglish() {
        // JUnit runs @After even when the test fails, so a Hindi locale left by the language test
        // cannot reach the string assertions of the next test.
        LanguageManager.updateContextLocale(RuntimeEnvironment.getApplication(), Languages.English.abbr)
    }

    /** The dashboard on its settings tab (tab 3), as the bottom bar opens it. */
    private fun openSettings(): Pair<DashBoardActivity, SettingsFragment> {
        // The user has seen the first-launch tutorial already.
        app.preferences.sharedPreferences.edit().putBoolean("SHOULD_SHOW_TUTORIAL", false).commit()
        // The launch comes only after the preference is committed, so the dashboard starts with
        // the tutorial flag already false.
        controller = AppTestRule.launch(DashBoardActivity::class.java)
        val dashboard = controller.get()
        // Setting selectedItemId goes through the same selection listener a tap on the bar would,
        // which is what swaps in the settings tab.
        dashboard.findViewById<BottomNavigationView>(R.id.bottomNavBarView)!!.selectedItemId = R.id.navigation_settings
        var settings: SettingsFragment? = null
        // The tab's fragment transaction may not have run when selectedItemId returns, so the
        // lookup is polled. Fragments without a view are skipped because the binding below needs
        // one.
        AppTestRule.awaitUntil {
            settings = dashboard.supportFragmentManager.fragments.filterIsInstance<SettingsFragment>()
                .firstOrNull { it.view != null }
            settings != null
        }
        // The !! holds only because the wait above ended on settings being non-null.
        return dashboard to settings!!
    }

    /** The next screen [activity] started that [matches], skipping the ones the checks open on their own. */
    private fun started(activity: Activity, matches: (Intent) -> Boolean): Intent =
        AppTestRule.nextScreen(activity) { matches(it) }

    /**
     * Matches on the component's class name, so only an explicit intent naming that class counts.
     * An implicit intent has a null component and never matches.
     */
    private fun opens(activity: Activity, type: Class<*>) =
        started(activity) { it.component?.className == type.name }

    /**
     * Requires ACTION_VIEW and a data string equal to url character for character, so an extra
     * query parameter or trailing slash would not match.
     */
    private fun opensUrl(activity: Activity, url: String) =
        started(activity) { it.action == Intent.ACTION_VIEW && it.dataString == url }

    @Test
    fun eachRowOpensWhatItsClickCodeSays() {
        // Signed in, so the login row shows the logout label. The guest test checks the login
        // label instead.
        app.signIn()
        // The host has a mail app, so the support mail can be written.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addActivityIfNotPresent(ComponentName("mail.app", "mail.app.Compose"))
        // The filter lets that component resolve an ACTION_SENDTO intent with a mailto scheme and
        // the default category, which implicit activity resolution requires.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addIntentFilterForActivity(
            ComponentName("mail.app", "mail.app.Compose"),
            IntentFilter(Intent.ACTION_SENDTO).apply { addDataScheme("mailto"); addCategory(Intent.CATEGORY_DEFAULT) })
        val (dashboard, settings) = openSettings()
        val rows = FragmentSettingsBinding.bind(settings.requireView())
        // For a signed-in user the login row reads the logout string.
        assertEquals(dashboard.getString(R.string.logout), rows.tvLogin.text.toString())

        // Each row is clicked and its check made before the next row is touched, so each match
        // looks for what that row just started.
        rows.layoutProfile.performClick()
        opens(dashboard, ProfileActivity::class.java)

        rows.layoutAppStatus.performClick()
        // The app status row opens the store page for the app's own package as a VIEW intent.
        opensUrl(dashboard, "https://play.google.com/store/apps/details?id=com.dalvovex.earn.money.two")

        rows.layoutTnc.performClick()
        opensUrl(dashboard, "https://app.example/terms-conditions")

        rows.layoutHelp.performClick()
        val help = opens(dashboard, GetHelpActivity::class.java)
        // The help screen receives FAQType.All as the Parcelable FAQ_TYPE extra, asking for FAQs
        // of every type.
        assertEquals(FAQType.All, help.getParcelableExtra<FAQType>("FAQ_TYPE"))

        rows.layoutPrivacy.performClick()
        opensUrl(dashboard, "https://help.app.example/faqs")

        rows.layoutContact.performClick()
        // The contact row wraps its mail intent in a chooser. The inner intent is read out of
        // EXTRA_INTENT.
        val mail = started(dashboard) { it.action == Intent.ACTION_CHOOSER }
            .getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // single() also fails if the intent lists more than one recipient.
        assertEquals("support@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())

        rows.layoutTutorial.performClick()
        // Tutorial and language open as fragments in the settings fragment's parent manager rather
        // than as activities, so the test polls that manager for them.
        AppTestRule.awaitUntil { settings.parentFragmentManager.fragments.any { it is TutorialFragment } }

        rows.layoutLanguage.performClick()
        AppTestRule.awaitUntil { settings.parentFragmentManager.fragments.any { it is LanguageReselectionFragment } }
    }

    @Test
    fun languageContinueSavesThePickedLanguageAndRebuildsTheScreenInIt() {
        app.signIn()
        val (dashboard, settings) = openSettings()
        FragmentSettingsBinding.bind(settings.requireView()).layoutLanguage.performClick()
        var sheet: LanguageReselectionFragment? = null
        AppTestRule.awaitUntil {
            sheet = settings.parentFragmentManager.fragments.filterIsInstance<LanguageReselectionFragment>().firstOrNull { it.view != null }
            sheet != null
        }
        // Adapter position 1 is the second entry in the sheet's list. The assertions at the end
        // expect it to be Hindi.
        val languages = sheet!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        // A view holder exists only once the list has laid out that position, so it is polled
        // before its card is clicked.
        AppTestRule.awaitUntil { languages.findViewHolderForAdapterPosition(1) != null }
        languages.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.cardLanguageItem)!!.performClick()
        // Continue is pressed only once row 1's check box shows it as picked.
        AppTestRule.awaitUntil {
            languages.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<CheckBox>(R.id.radio)?.isChecked == true
        }
        sheet!!.requireView().findViewById<View>(R.id.btnContinue)!!.performClick()

        // Continue rebuilds the dashboard. The wait ends when the controller hands back a new
        // activity instance.
        AppTestRule.awaitUntil { controller.get() !== dashboard }
        // The saved preference shows the choice was stored. The rebuilt activity's first
        // configuration locale shows the new screen runs in it.
        assertEquals(Languages.Hindi.abbr, app.preferences.getSelectedLanguage())
        assertEquals(Languages.Hindi.abbr, controller.get().resources.configuration.locales[0].language)
    }

    @Test
    fun logoutRowConfirmClearsTheSessionAndRestartsThroughBoot() {
        app.signIn()
        val (dashboard, settings) = openSettings()
        // For a signed-in user clLogin opens LogoutFragment as a child of the settings fragment,
        // so the search below uses childFragmentManager.
        FragmentSettingsBinding.bind(settings.requireView()).clLogin.performClick()
        var sheet: LogoutFragment? = null
        AppTestRule.awaitUntil {
            sheet = settings.childFragmentManager.fragments.filterIsInstance<LogoutFragment>().firstOrNull { it.view != null }
            sheet != null
        }
        sheet!!.requireView().findViewById<android.view.View>(R.id.yesBtn)!!.performClick()

        // Confirming starts BootActivity, clears the logged-in flag, leaves the auth token as an
        // empty string and finishes the dashboard.
        opens(dashboard, BootActivity::class.java)
        assertFalse(app.preferences.isLoggedIn())
        assertEquals("", app.preferences.getAuthToken())
        assertTrue(dashboard.isFinishing)
    }

    @Test
    fun loginRowOpensSignInForAGuest() {
        // A guest holds a token but is not logged in; the dashboard keeps a guest on it.
        app.signIn()
        app.preferences.setLoggedIn(false)
        val (dashboard, settings) = openSettings()
        val rows = FragmentSettingsBinding.bind(settings.requireView())
        // For a guest the same row reads Login, and its click opens GoogleSignInActivity instead
        // of the logout sheet.
        assertEquals(dashboard.getString(R.string.login), rows.tvLogin.text.toString())
        rows.clLogin.performClick()
        opens(dashboard, GoogleSignInActivity::class.java)
    }
}
