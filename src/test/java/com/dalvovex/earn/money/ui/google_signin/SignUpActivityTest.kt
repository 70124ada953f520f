/*
 * Drives SignUpActivity for a Google account the backend does not know. signUpScreen goes through
 * Google sign-in and relaunches the intent it hands over. The tests cover skipping the referral
 * code, sending a blank code, sending an unknown code, and extras whose email differs from the ID
 * token's.
 */
package com.dalvovex.earn.money.ui.google_signin

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dalvovex.earn.money.model.UserResponseModel
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.ui.pelrotor.PelrotorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.AppTestRule
import ui.signin.LaunchIntentExtras

@RunWith(RobolectricTestRunner::class)
class SignUpActivityTest {

    @get:Rule
    val app = AppTestRule()

    /** A Google account the backend has never seen: Google sign-in hands it over to sign-up. */
    private fun signUpScreen(): SignUpActivity {
        val signIn = AppTestRule.launch(GoogleSignInActivity::class.java).get()
        // This email has no backend account, so Google sign-in routes to sign-up instead of the
        // main screen.
        val next = signInWithGoogle(signIn, "neha@example.com", "Neha Singh")
        assertEquals(SignUpActivity::class.java.name, next.component?.className)
        // The recorded intent carries the Google extras, so launching it gives SignUpActivity the
        // same data a real hand-off would.
        return AppTestRule.launch(SignUpActivity::class.java, next).get()
    }

    @Test
    fun newGoogleUserSkipsTheReferralCodeAndIsSignedUp() {
        val screen = signUpScreen()

        screen.requireViewById<View>(R.id.skipButton).performClick()

        val next = AppTestRule.nextScreen(screen)
        assertEquals(PelrotorActivity::class.java.name, next.component?.className)
        assertTrue(app.preferences.isLoggedIn())
        assertEquals("Neha Singh", app.preferences.getUserName())
        assertEquals("neha@example.com", app.preferences.getUserEmail())
        // Sign-up closes itself once the main screen starts.
        assertTrue(screen.isFinishing)
    }

    @Test
    fun blankReferralCodeIsNotSent() {
        val screen = signUpScreen()

        // The referral field is still empty; the check happens on the device and no login follows.
        screen.requireViewById<View>(R.id.actionButton).performClick()
        AppTestRule.awaitUntil { true }

        val error = screen.requireViewById<TextView>(R.id.textViewErrorMsg)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(screen.getString(R.string.no_referral_code_was_found), error.text.toString())
        assertTrue(!app.preferences.isLoggedIn())
    }

    @Test
    fun unknownReferralCodeShowsTheServerMessage() {
        val screen = signUpScreen()

        // The backend has no such code and answers with its own message, which the screen shows
        // word for word.
        screen.requireViewById<EditText>(R.id.textViewReferralCode).setText("NOPE1234")
        screen.requireViewById<View>(R.id.actionButton).performClick()

        val error = screen.requireViewById<TextView>(R.id.textViewErrorMsg)
        AppTestRule.awaitUntil { error.visibility == View.VISIBLE }
        assertEquals("This referral code is invalid", error.text.toString())
        // The action button is usable again after the rejection.
        assertTrue(screen.requireViewById<View>(R.id.actionButton).isEnabled)
        assertTrue(!app.preferences.isLoggedIn())
    }

    @Test
    fun emailNotMatchingTheGoogleAccountShowsNoMessage() {
        // The extras GoogleSignInActivity hands over, with an email the ID token does not carry.
        val intent = Intent().also {
            // A LaunchIntentExtras instance is called with the intent to write the extras. The
            // email passed here is "neha.s", while the token says "neha", and the account is
            // marked newUser.
            LaunchIntentExtras("Neha Singh", "neha.s@example.com", googleIdToken("neha@example.com", "Neha Singh"), null, UserResponseModel(newUser = true))(it)
        }
        val screen = AppTestRule.launch(SignUpActivity::class.java, intent).get()

        screen.requireViewById<View>(R.id.skipButton).performClick()

        // The skip button being enabled again marks the end of the attempt.
        AppTestRule.awaitUntil { screen.requireViewById<View>(R.id.skipButton).isEnabled }
        // The attempt fails without any error text and without logging in.
        assertEquals(View.GONE, screen.requireViewById<View>(R.id.textViewErrorMsg).visibility)
        assertTrue(!app.preferences.isLoggedIn())
    }
}
