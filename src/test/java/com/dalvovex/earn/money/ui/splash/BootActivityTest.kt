/*
 * Robolectric tests follow the startup path: SplashActivity hands its intent to BootActivity,
 * whose BootViewModel runs the fraud verdict, country and profile steps, attribution and routing.
 * In these tests the fraud step ends at FraudDetectedActivity. bootStepsAfterTheFraudCheck
 * therefore launches Boot, takes that screen, calls validateDemography directly and returns the
 * next screen Boot starts. The default time zone is set to Asia/Kolkata before each test and
 * restored after, because the stored country follows it. One test switches to Europe/London to
 * reach the unsupported-country message.
 */
package com.dalvovex.earn.money.ui.splash

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.edit
import androidx.lifecycle.viewModelScope
import app.boot.BootViewModel
import app.boot.checkPlayIntegrityVerdict
import app.boot.validateDemography
import com.dalvovex.earn.money.model.InstallTrackingStatus
import com.dalvovex.earn.money.model.NotificationPayload
import com.dalvovex.earn.money.model.ReferralDeepLinkData
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.ui.fraud_detection.activity.FraudDetectedActivity
import com.dalvovex.earn.money.ui.google_signin.GoogleSignInActivity
import com.dalvovex.earn.money.ui.languageselection.activity.LanguageSelectionActivity
import com.dalvovex.earn.money.ui.pelrotor.PelrotorActivity
import com.dalvovex.earn.money.ui.referraldeeplink.activity.ReferralDeepLinkActivity
import fraud.FraudType
import java.util.TimeZone
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.RobolectricTestRunner
import testsupport.AppTestRule

@RunWith(RobolectricTestRunner::class)
class BootActivityTest {

    @get:Rule
    val app = AppTestRule()

    /**
     * This is read when the test instance is built, before inIndia runs, so restoreZone puts back
     * the JVM's own default and not India.
     */
    private val zone = TimeZone.getDefault()

    @Before
    fun inIndia() = TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    @Test
    fun splashHandsOffToBootWhichRoutesOnTheFraudVerdict() {
        val splash = AppTestRule.launch(SplashActivity::class.java, Intent(Intent.ACTION_MAIN)).get()
        val boot = AppTestRule.nextScreen(splash)
        assertEquals(BootActivity::class.java.name, boot.component?.className)
        // With no incoming link, Splash passes an empty DATA_URI rather than leaving the extra
        // out.
        assertEquals("", boot.getStringExtra("DATA_URI"))

        // The intent Splash started is launched unchanged, so Boot sees exactly what Splash sent.
        val bootActivity = AppTestRule.launch(BootActivity::class.java, boot).get()
        val next = AppTestRule.nextScreen(bootActivity)
        assertEquals(FraudDetectedActivity::class.java.name, next.component?.className)
        // Robolectric's files directory is not the app's own: the clone-environment check flags it.
        assertEquals(FraudType.CloneEnv, next.getParcelableExtra<FraudType>("FRAUD_INTENT"))
    }

    @Test
    fun bootStepsStoreCountryAndProfileArmTheAttributionRetryThenAFirstRunChoosesALanguage() {
        // An empty link and no push: a first run with no saved language.
        val next = bootStepsAfterTheFraudCheck(bootIntent(dataUri = ""))
        assertEquals(LanguageSelectionActivity::class.java.name, next.component?.className)
        // The country step stored IN from the India time zone, and the profile step saved a
        // non-blank profile id.
        assertEquals("IN", app.preferences.getCountryCode())
        assertTrue(app.preferences.getSavedProfileId().isNotBlank())
        // No Play services here to give an advertising id: the install is not sent, and the retry
        // alarm is armed.
        assertEquals(InstallTrackingStatus.UNTRACKED.value, app.preferences.getInstallTrackingStatus())
        assertEquals(1, app.preferences.getRetryCount())
    }

    @Test
    fun anAppLinkWithAReferralOpensTheReferralLanding() {
        // userName is percent-encoded twice: %2520 becomes %20 when the link is parsed and then a
        // space on the second decoding, which gives the plain name in the extra.
        val link = "https://links.example/referral?userId=u1&userName=Ravi%2520Kumar&referralCode=RAVI42"
        val next = bootStepsAfterTheFraudCheck(bootIntent(dataUri = link))
        assertEquals(ReferralDeepLinkActivity::class.java.name, next.component?.className)
        assertEquals(
            ReferralDeepLinkData("u1", "Ravi Kumar", "RAVI42"),
            next.getParcelableExtra<ReferralDeepLinkData>("REFERRAL_MODEL")
        )

        // A name with a percent sign is left as it is once the link's own decoding is done.
        val percent = "https://links.example/referral?userId=u2&userName=Asha%2520100%2525&referralCode=ASHA7"
        // Asha%2520100%2525 decodes once to Asha%20100%25 and once more to Asha 100%. The expected
        // value shows the literal percent sign survives, with no third decoding.
        assertEquals(
            ReferralDeepLinkData("u2", "Asha 100%", "ASHA7"),
            bootStepsAfterTheFraudCheck(bootIntent(dataUri = percent)).getParcelableExtra<ReferralDeepLinkData>("REFERRAL_MODEL")
        )
    }

    @Test
    fun aChosenLanguageGoesToSignInAndASessionGoesToPelrotorWithThePushPayload() {
        // Marking a language as chosen changes the first-run route from language selection to
        // sign-in.
        app.preferences.prefs.edit { putBoolean(BootActivity.LANGUAGE_SELECTED, true) }
        assertEquals(
            GoogleSignInActivity::class.java.name,
            bootStepsAfterTheFraudCheck(bootIntent(dataUri = "")).component?.className
        )

        // A signed-in session changes the route again, this time to PelrotorActivity.
        app.signIn()
        // Push data travels as EXTRA_BUNDLE strings: entity_type offer with entity_id "12" must
        // arrive as OfferType(12), so the id is parsed into a number on the way.
        val push = Bundle().apply { putString("entity_type", "offer"); putString("entity_id", "12") }
        val next = bootStepsAfterTheFraudCheck(bootIntent(dataUri = "", push = push))
        assertEquals(PelrotorActivity::class.java.name, next.component?.className)
        assertEquals(
            NotificationPayload.OfferType(12),
            next.getParcelableExtra<NotificationPayload>("EXTRA_NOTIFICATION_PAYLOAD")
        )
    }

    @Test
    fun aCountryThatIsNotServedStopsBootWithItsMessage() {
        // This overrides the @Before zone for this test only; restoreZone still puts back the
        // original default afterwards.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/London"))
        val boot = AppTestRule.launch(BootActivity::class.java, bootIntent(dataUri = "")).get()
        // The fraud screen is taken first, then the country step is run directly against the
        // London zone.
        AppTestRule.nextScreen(boot)
        boot.getViewModel<BootViewModel>().validateDemography()
        val errorView = boot.findViewById<View>(R.id.errorView)!!
        AppTestRule.awaitUntil { errorView.visibility == View.VISIBLE }
        // texts searches every TextView under the error view, so the message is found in whichever
        // child holds it.
        assertTrue(texts(errorView).contains(boot.getString(R.string.boot_country_not_supported)))
    }

    @Test
    fun theFailedIntegrityStepShowsItsErrorWithRetry() {
        val boot = AppTestRule.launch(BootActivity::class.java, bootIntent(dataUri = "")).get()
        AppTestRule.nextScreen(boot)
        val viewModel = boot.getViewModel<BootViewModel>()
        // The integrity step is a suspend function, so it is started in the view model's own
        // scope, as Boot's steps run.
        viewModel.viewModelScope.launch { viewModel.checkPlayIntegrityVerdict() }
        val errorView = boot.findViewById<View>(R.id.errorView)!!
        // This passes a larger limit than the default wait, as does bootStepsAfterTheFraudCheck,
        // where the later steps must also finish before the route is known.
        AppTestRule.awaitUntil(20_000) { errorView.visibility == View.VISIBLE }
        assertTrue(texts(errorView).contains(boot.getString(R.string.retry)))
    }

    /**
     * A null push still goes in as the EXTRA_BUNDLE value.
     */
    private fun bootIntent(dataUri: String, push: Bundle? = null) =
        Intent().putExtra("EXTRA_BUNDLE", push).putExtra("DATA_URI", dataUri)

    /**
     * Boot's first step (the fraud verdict) ends at FraudDetectedActivity here; the test goes on
     * behind it from the country step, as a clean verdict and integrity result would, and returns
     * where Boot routes.
     */
    private fun bootStepsAfterTheFraudCheck(intent: Intent): Intent {
        val boot = AppTestRule.launch(BootActivity::class.java, intent).get()
        // The fraud screen is asserted first so that the later nextScreen call returns Boot's
        // route and not this one.
        assertEquals(FraudDetectedActivity::class.java.name, AppTestRule.nextScreen(boot).component?.className)
        boot.getViewModel<BootViewModel>().validateDemography()
        return AppTestRule.nextScreen(boot, 20_000)
    }

    /**
     * This walks ViewGroups depth-first and collects each TextView's text. Buttons are TextViews
     * too, which is how the retry label is found.
     */
    private fun texts(view: View): List<String> = when (view) {
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        is android.widget.TextView -> listOf(view.text.toString())
        else -> emptyList()
    }
}
