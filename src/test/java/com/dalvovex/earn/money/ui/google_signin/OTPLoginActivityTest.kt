/*
 * Covers the phone-number login reached from Google sign-in. phoneLogin follows the OTP button and
 * relaunches its intent. shown() polls for a fragment of a given type that has a view. requestOtp
 * submits the number and returns the OTP card, and type() presses keypad digits. signUpForm chains
 * these for an unknown number. The tests rely on the backend's lastOtpFor to read the issued code,
 * on advanceClock for the resend, and on createUser to decide between sign-up and a returning
 * login.
 */
package com.dalvovex.earn.money.ui.google_signin

import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.phoneentry.OtpEntryFragment
import app.phoneentry.PhoneEntryFragment
import app.phoneentry.SignUpFragment
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.ui.pelrotor.PelrotorActivity
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.Status
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.AppTestRule

@RunWith(RobolectricTestRunner::class)
class OTPLoginActivityTest {

    @get:Rule
    val app = AppTestRule()

    /**
     * Ten digits; the test with a five-digit number shows that shorter input is refused.
     */
    private val phone = "9876500001"

    /** Google sign-in's OTP button (shown for India) opens the phone login. */
    private fun phoneLogin(): OTPLoginActivity {
        // Set before the sign-in screen launches so that the screen starts with India as its
        // country.
        app.preferences.setCountryCode("IN")
        val signIn = AppTestRule.launch(GoogleSignInActivity::class.java).get()
        // Consent is ticked before the OTP button is pressed, as with the Google button.
        signIn.requireViewById<View>(R.id.checkbox).performClick()
        AppTestRule.awaitUntil { true }
        signIn.requireViewById<View>(R.id.buttonOTP).performClick()
        val next = AppTestRule.nextScreen(signIn)
        assertEquals(OTPLoginActivity::class.java.name, next.component?.className)
        // Robolectric only records startActivity, so the recorded intent is launched by hand to
        // get a live OTPLoginActivity.
        return AppTestRule.launch(OTPLoginActivity::class.java, next).get()
    }

    /**
     * reified lets filterIsInstance filter by T at run time. The cast assumes T is a Fragment and
     * throws otherwise. Waiting for a non-null view means the fragment has been created and not
     * only added.
     */
    private inline fun <reified T> OTPLoginActivity.shown(): T {
        var found: T? = null
        AppTestRule.awaitUntil {
            found = supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull()
            found != null && (found as androidx.fragment.app.Fragment).view != null
        }
        return found!!
    }

    /** Enters the number, which sends the OTP (after reCAPTCHA), and returns the OTP card. */
    private fun requestOtp(screen: OTPLoginActivity): OtpEntryFragment {
        val phoneEntry = screen.shown<PhoneEntryFragment>()
        phoneEntry.binding.phoneEntryEditText.textEntryTextView.setText(phone)
        phoneEntry.binding.actionButton.performClick()
        // The return type fixes T as OtpEntryFragment.
        return screen.shown()
    }

    /** Types [code] on the card's own keypad, as the user does. */
    private fun OtpEntryFragment.type(code: String) {
        val keys = listOf(
            R.id.zeroButton, R.id.oneButton, R.id.twoButton, R.id.threeButton, R.id.fourButton,
            R.id.fiveButton, R.id.sixButton, R.id.sevenButton, R.id.eightButton, R.id.nineButton
        )
        // Char minus Char gives the digit's value, for example '7' - '0' = 7, which picks
        // sevenButton. Any non-digit character gives an index outside 0..9 and throws.
        code.forEach { binding.numericKeypad.requireViewById<View>(keys[it - '0']).performClick() }
    }

    private fun SignUpFragment.field(id: Int): View = requireView().requireViewById<View>(id)
    private fun SignUpFragment.entry(id: Int): EditText = field(id).requireViewById<EditText>(R.id.textEntryTextView)
    private fun SignUpFragment.error(id: Int): TextView = field(id).requireViewById<TextView>(R.id.errorTextView)

    /** A new number: the OTP read from the SMS leads to the sign-up form. */
    private fun signUpForm(screen: OTPLoginActivity): SignUpFragment {
        // No account exists for this number, so a correct code leads to the sign-up form instead
        // of a login.
        requestOtp(screen).type(app.backend.lastOtpFor(phone))
        return screen.shown()
    }

    @Test
    fun newPhoneUserSignsUpAfterTheOtp() {
        val screen = phoneLogin()
        val form = signUpForm(screen)

        form.entry(R.id.nameEntryField).setText("Asha Verma")
        form.field(R.id.actionButton).performClick()

        val next = AppTestRule.nextScreen(screen)
        assertEquals(PelrotorActivity::class.java.name, next.component?.className)
        assertTrue(app.preferences.isLoggedIn())
        assertEquals(phone, app.preferences.getUserPhone())
        assertEquals("Asha Verma", app.preferences.getUserName())
    }

    @Test
    fun returningPhoneUserIsLoggedInByTheOtpReadFromTheSms() {
        val user = app.backend.createUser("Asha Verma", phone, "")
        val screen = phoneLogin()

        requestOtp(screen)

        // Play services, which holds the SMS Retriever's send permission, hands the app the SMS it
        // retrieved; the card fills in the code itself.
        shadowOf(screen.packageManager).installPackage(PackageInfo().apply {
            // Installing this package with the send permission granted lets the broadcast below
            // pass the receiver's permission check.
            packageName = "com.google.android.gms"
            requestedPermissions = arrayOf(SmsRetriever.SEND_PERMISSION)
            requestedPermissionsFlags = intArrayOf(PackageInfo.REQUESTED_PERMISSION_GRANTED)
        })
        // A package context makes the broadcast come from the Play services package rather than
        // from the app itself.
        screen.createPackageContext("com.google.android.gms", 0).sendBroadcast(
            Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, Status.RESULT_SUCCESS)
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> ${app.backend.lastOtpFor(phone)} is your login code. FA+9qCX9VSu")
        )

        val next = AppTestRule.nextScreen(screen)
        assertEquals(PelrotorActivity::class.java.name, next.component?.className)
        assertEquals(user.userId, app.preferences.getUserId())
        assertTrue(app.preferences.isLoggedIn())
    }

    @Test
    fun resendByCallSendsANewCode() {
        app.backend.createUser("Asha Verma", phone, "")
        val screen = phoneLogin()
        val card = requestOtp(screen)
        val first = app.backend.lastOtpFor(phone)
        // Backend time moves 31 seconds past the first send before the resend is asked for.
        app.backend.advanceClock(31)

        card.binding.resendOtpByCallTextView.performClick()

        // Waits for a different code and for the keypad to be visible again, so typing below goes
        // to the new entry.
        AppTestRule.awaitUntil { app.backend.lastOtpFor(phone) != first && card.binding.numericKeypad.visibility == View.VISIBLE }
        card.type(app.backend.lastOtpFor(phone))
        assertEquals(PelrotorActivity::class.java.name, AppTestRule.nextScreen(screen).component?.className)
    }

    @Test
    fun shortNumberIsRefusedBeforeAnyOtp() {
        val screen = phoneLogin()
        val phoneEntry = screen.shown<PhoneEntryFragment>()

        phoneEntry.binding.phoneEntryEditText.textEntryTextView.setText("98765")
        phoneEntry.binding.actionButton.performClick()
        AppTestRule.awaitUntil { true }

        assertEquals(
            screen.getString(R.string.invalid_mobile_number_error),
            phoneEntry.binding.phoneEntryEditText.errorTextView.text.toString()
        )
        // lastOtpFor gives null for a number that was never sent a code, which proves nothing
        // reached the backend.
        assertEquals(null, app.backend.lastOtpFor("98765"))
    }

    @Test
    fun closingTheOtpCardGoesBackToTheNumber() {
        val screen = phoneLogin()
        val card = requestOtp(screen)

        card.binding.closeImageView.performClick()

        AppTestRule.awaitUntil { !card.isAdded }
        // Throws if the phone entry does not come back with a view.
        screen.shown<PhoneEntryFragment>()
    }

    @Test
    fun wrongOtpShowsTheErrorAndClearsTheCode() {
        val screen = phoneLogin()
        val card = requestOtp(screen)
        val sent = app.backend.lastOtpFor(phone)
        // Shifts the code by one inside the six-digit range 100000..999999 and wraps at the top.
        // For example 482913 becomes 482914, and 999999 becomes (899999 + 1) % 900000 + 100000 =
        // 100000. This assumes sent is a six-digit number.
        val wrong = ((sent.toInt() - 100000 + 1) % 900000 + 100000).toString()

        card.type(wrong)

        AppTestRule.awaitUntil { card.binding.tvOtpError.visibility == View.VISIBLE }
        assertEquals("Incorrect OTP", card.binding.tvOtpError.text.toString())
        // A rejected code is cleared so the user starts typing again from empty.
        assertEquals("", card.binding.phoneEntryEditText.text.toString())
        assertTrue(!app.preferences.isLoggedIn())
    }

    @Test
    fun shortNameIsRefusedOnTheForm() {
        val screen = phoneLogin()
        val form = signUpForm(screen)

        // A two-letter name is below what the form accepts.
        form.entry(R.id.nameEntryField).setText("Al")
        form.field(R.id.actionButton).performClick()
        AppTestRule.awaitUntil { true }

        assertEquals(screen.getString(R.string.invalid_full_name_error), form.error(R.id.nameEntryField).text.toString())
        assertTrue(!app.preferences.isLoggedIn())
        // The form stays on screen after the refusal.
        assertTrue(form.isAdded)
    }

    @Test
    fun emailInUseIsShownUnderTheEmailField() {
        // Another account owns this email, so the sign-up below clashes with it.
        app.backend.createUser("Ravi Kumar", "9876500002", "ravi@example.com")
        val screen = phoneLogin()
        val form = signUpForm(screen)

        form.entry(R.id.nameEntryField).setText("Asha Verma")
        form.entry(R.id.emailEntryField).setText("ravi@example.com")
        form.field(R.id.actionButton).performClick()

        AppTestRule.awaitUntil { form.error(R.id.emailEntryField).text.isNotEmpty() }
        assertEquals("This email is already in use", form.error(R.id.emailEntryField).text.toString())
        // assertNotEquals(true) passes for both false and null.
        assertNotEquals(true, app.preferences.isLoggedIn())
    }
}
