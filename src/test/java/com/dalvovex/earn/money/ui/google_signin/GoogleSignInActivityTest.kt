/*
 * Exercises GoogleSignInActivity: a returning account, the consent gate, a rotation, the policy
 * link, the language sheet, double-back exit, and two error messages. The top-level helpers at the
 * bottom make the Google side reproducible. googleIdToken builds the token the backend parses.
 * pickGoogleAccount ticks consent, taps the button and feeds back a picker result.
 * signInWithGoogle also returns the next screen. SignUpActivityTest reuses signInWithGoogle and
 * googleIdToken, so changing their signatures affects both test classes.
 */
package com.dalvovex.earn.money.ui.google_signin

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.ui.alert.activity.CloneActivity
import com.dalvovex.earn.money.ui.pelrotor.PelrotorActivity
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import java.util.Base64
import language.reselection.LanguageReselectionFragment
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testsupport.AppTestRule

@RunWith(RobolectricTestRunner::class)
class GoogleSignInActivityTest {

    @get:Rule
    val app = AppTestRule()

    @Test
    fun returningGoogleUserGoesOnToTheApp() {
        // Creating the account first makes the Google email known to the backend, so sign-in takes
        // the returning-user path and stores this userId.
        val user = app.backend.createUser("Asha Verma", "9876500001", "asha@example.com")
        val screen = AppTestRule.launch(GoogleSignInActivity::class.java).get()

        val next = signInWithGoogle(screen, "asha@example.com", "Asha Verma")

        assertEquals(PelrotorActivity::class.java.name, next.component?.className)
        assertTrue(app.preferences.isLoggedIn())
        assertEquals(user.userId, app.preferences.getUserId())
        // The sign-in screen closes itself after handing off to the main screen.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun withoutConsentTheButtonOnlyReminds() {
        val screen = AppTestRule.launch(GoogleSignInActivity::class.java).get()
        // The condition is already true, so this only gives awaitUntil one pass to run pending
        // work after launch.
        AppTestRule.awaitUntil { true }

        screen.requireViewById<View>(R.id.buttonLinkGoogle).performClick()
        AppTestRule.awaitUntil { true }

        assertEquals("Please check the box above", ShadowToast.getTextOfLatestToast())
        // Drains every recorded start until null. all() is true for an empty list, so the
        // assertion passes whether nothing started or only CloneActivity did.
        val started = generateSequence { shadowOf(screen).nextStartedActivity }.toList()
        assertTrue(started.all { it.component?.className == CloneActivity::class.java.name })
    }

    @Test
    fun consentGivenBeforeARotationStillLetsTheButtonSignIn() {
        val controller = AppTestRule.launch(GoogleSignInActivity::class.java)
        // Ticks consent before the rotation; a later click after recreate would untick it.
        controller.get().requireViewById<View>(R.id.checkbox).performClick()
        AppTestRule.awaitUntil { true }

        // The restored box fires its listener again while the view model lives on.
        val screen = controller.recreate().get()
        AppTestRule.awaitUntil { true }
        screen.requireViewById<View>(R.id.buttonLinkGoogle).performClick()

        // The account picker opens, not the reminder.
        assertEquals(
            "com.google.android.gms.auth.api.signin.internal.SignInHubActivity",
            AppTestRule.nextScreen(screen).component?.className
        )
    }

    @Test
    fun privacyLinkOpensThePolicyPage() {
        val screen = AppTestRule.launch(GoogleSignInActivity::class.java).get()

        screen.requireViewById<View>(R.id.privacyPolicy).performClick()

        val page = AppTestRule.nextScreen(screen)
        assertEquals(Intent.ACTION_VIEW, page.action)
        // The policy opens as a plain ACTION_VIEW on this URL, not as an in-app screen.
        assertEquals("https://app.example/privacy-policy", page.dataString)
    }

    @Test
    fun changeLanguageOpensTheLanguageSheet() {
        val screen = AppTestRule.launch(GoogleSignInActivity::class.java).get()

        screen.requireViewById<View>(R.id.btnChangeLanguage).performClick()

        AppTestRule.awaitUntil {
            // isAdded is checked as well, so a sheet that was created and then dismissed does not
            // count.
            screen.supportFragmentManager.fragments.any { it is LanguageReselectionFragment && it.isAdded }
        }
    }

    @Test
    fun backTwiceLeavesTheApp() {
        val screen = AppTestRule.launch(GoogleSignInActivity::class.java).get()

        screen.onBackPressedDispatcher.onBackPressed()
        // The first back press only warns; the screen must stay open.
        assertEquals(screen.getString(R.string.tap_again_to_exit), ShadowToast.getTextOfLatestToast())
        assertTrue(!screen.isFinishing)
        screen.onBackPressedDispatcher.onBackPressed()

        assertTrue(screen.isFinishing)
    }

    @Test
    fun clockOutOfSyncShowsTheTimeMessage() {
        val screen = AppTestRule.launch(GoogleSignInActivity::class.java).get()
        // The token was issued an hour away from the server's clock.
        val issuedAt = System.currentTimeMillis() / 1000 + 3600

        pickGoogleAccount(screen, "asha@example.com", "Asha Verma", issuedAt)

        val error = screen.requireViewById<TextView>(R.id.textViewErrorMessage)
        AppTestRule.awaitUntil { error.visibility == View.VISIBLE }
        assertEquals(
            screen.getString(R.string.we_have_detected_that_your_system_time_is_out_of_sync_until_you_fix_that_you_won_t_be_able_to_link_via_google),
            error.text.toString()
        )
    }

    @Test
    fun networkErrorShowsTheRetryMessage() {
        val screen = AppTestRule.launch(GoogleSignInActivity::class.java).get()
        // The backend can't be reached: it drops every connection.
        app.backend.dropConnections(true)

        pickGoogleAccount(screen, "asha@example.com", "Asha Verma")

        val error = screen.requireViewById<TextView>(R.id.textViewErrorMessage)
        AppTestRule.awaitUntil { error.visibility == View.VISIBLE }
        assertEquals(
            screen.getString(R.string.something_went_wrong_while_link_your_google_account_please_try_again),
            error.text.toString()
        )
        // The button is enabled again after the failure, so the user can retry.
        assertTrue(screen.requireViewById<View>(R.id.buttonLinkGoogle).isEnabled)
    }
}

/** A Google ID token (header.claims.signature) for [email]; the backend reads its claims. */
internal fun googleIdToken(email: String, name: String, issuedAt: Long = System.currentTimeMillis() / 1000): String {
    // Token segments are unpadded URL-safe Base64, so "=" padding must not appear.
    val encoder = Base64.getUrlEncoder().withoutPadding()
    fun part(json: String) = encoder.encodeToString(json.toByteArray())
    return part("""{"alg":"RS256","typ":"JWT"}""") + "." +
        part("""{"iss":"https://accounts.google.com","email":"$email","name":"$name","iat":$issuedAt,"exp":${issuedAt + 7200}}""") +
        ".c2lnbmF0dXJl"
}

/**
 * Ticks the consent box, taps "Link Google" and hands the activity what Google's sign-in screen
 * returns: the chosen account with its ID token (built by the library from its stored JSON form).
 */
internal fun pickGoogleAccount(
    screen: GoogleSignInActivity,
    email: String,
    name: String,
    issuedAt: Long = System.currentTimeMillis() / 1000
) {
    // performClick toggles the box, so this assumes consent is still unticked; calling it on a
    // ticked box would clear it.
    screen.requireViewById<View>(R.id.checkbox).performClick()
    AppTestRule.awaitUntil { true }
    screen.requireViewById<View>(R.id.buttonLinkGoogle).performClick()
    // The picker intent is kept because the result must be delivered against the same request the
    // activity started.
    val picker: Intent = AppTestRule.nextScreen(screen)
    // Both identifiers come from email.hashCode() shown as unsigned, so the same email always
    // gives the same account id and no minus sign appears. expirationTime is one hour from now, in
    // seconds, stored as a string.
    val account = GoogleSignInAccount.zab(
        JSONObject()
            .put("id", "10" + email.hashCode().toUInt())
            .put("tokenId", googleIdToken(email, name, issuedAt))
            .put("email", email)
            .put("displayName", name)
            .put("givenName", name.substringBefore(' '))
            .put("familyName", name.substringAfter(' '))
            .put("expirationTime", (System.currentTimeMillis() / 1000 + 3600).toString())
            .put("obfuscatedIdentifier", "obf" + email.hashCode().toUInt())
            .put("grantedScopes", JSONArray(listOf("openid", "email", "profile")))
            .toString()
    )
    // The account rides back under the "googleSignInAccount" extra with RESULT_OK, as the picker's
    // result would.
    shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, Intent().putExtra("googleSignInAccount", account))
}

/** [pickGoogleAccount], then the screen the activity opens next. */
internal fun signInWithGoogle(screen: GoogleSignInActivity, email: String, name: String): Intent {
    pickGoogleAccount(screen, email, name)
    // Takes the next start after the picker, which is where the activity routes the signed-in
    // account.
    return AppTestRule.nextScreen(screen)
}
