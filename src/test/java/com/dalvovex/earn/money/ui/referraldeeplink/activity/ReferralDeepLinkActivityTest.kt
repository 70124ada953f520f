/*
 * Robolectric tests drive the referral landing activity against the backend that AppTestRule
 * provides. referrerLink registers a user and asks the backend to generate that user's referral
 * code. launch starts the activity with the resulting link as its REFERRAL_MODEL extra, and
 * shownFragment waits until the language fragment is attached and its container is shown. Each
 * test then reads which layout that fragment shows, valid or invalid. The network test drops
 * connections only around the first launch, so the retry click reaches a working backend.
 */
package com.dalvovex.earn.money.ui.referraldeeplink.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.language2.LanguageSelectionFragment2
import com.dalvovex.earn.money.model.ReferralDeepLinkData
import com.dalvovex.earn.money.model.ReferralValidityModel
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.ui.google_signin.GoogleSignInActivity
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.AppTestRule

@RunWith(RobolectricTestRunner::class)
class ReferralDeepLinkActivityTest {

    @get:Rule
    val app = AppTestRule()

    /** A user who shared their link: the code the backend generated for them, as the link carries it. */
    private fun referrerLink(name: String = "Ravi Kumar", phone: String = "9876500002"): ReferralDeepLinkData {
        // The new user's token is used next to ask the backend for a code, so the link carries a
        // code the backend actually issued rather than a made-up one.
        val referrer = app.backend.createUser(name, phone, "")
        // Only the referral_code string of the JSON response is kept; if the field is absent, the
        // chained calls fail the test here, before any launch.
        val code = JsonParser.parseString(app.call(referrer.authToken, "GET", "v1/referral/token/generate"))
            .asJsonObject.get("referral_code").asString
        // The first test compares this object with the one forwarded to sign-in, so it has to be
        // the same link data the activity was started with.
        return ReferralDeepLinkData(referrer.userId, name, code)
    }

    /** What BootActivity starts for a referral link. */
    private fun launch(link: ReferralDeepLinkData) = AppTestRule.launch(
        ReferralDeepLinkActivity::class.java,
        Intent().putExtra("REFERRAL_MODEL", link)
    ).get()

    /**
     * Both conditions are polled together: the container's visibility switch and the fragment's
     * view can arrive at different moments, and checking only one of them would race the other.
     */
    private fun shownFragment(activity: ReferralDeepLinkActivity): LanguageSelectionFragment2 {
        AppTestRule.awaitUntil {
            activity.findViewById<View>(R.id.fragment_container)!!.visibility == View.VISIBLE &&
                activity.supportFragmentManager.findFragmentById(R.id.fragment_container)?.view != null
        }
        // The cast fails the test outright if the container holds any other fragment type.
        return activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as LanguageSelectionFragment2
    }

    /**
     * The non-null assertion turns a missing id into an immediate failure at the lookup instead of
     * a null view later.
     */
    private fun LanguageSelectionFragment2.view(id: Int): View = requireView().findViewById<View>(id)!!

    @Test
    fun aValidCodeShowsTheReferrerAndContinueOpensSignIn() {
        val link = referrerLink()
        val activity = launch(link)
        val fragment = shownFragment(activity)

        // Exactly one of the two layouts shows: valid is visible and invalid is gone.
        assertEquals(View.VISIBLE, fragment.view(R.id.layout_valid_referral_code).visibility)
        assertEquals(View.GONE, fragment.view(R.id.layout_invalid_referral_code).visibility)
        assertEquals("Ravi Kumar", (fragment.view(R.id.tv_referrer_name) as TextView).text.toString())

        // Continue hands off to sign-in; nextScreen reads back the intent the activity started.
        fragment.view(R.id.btn_continue).performClick()
        val next = AppTestRule.nextScreen(activity)
        assertEquals(GoogleSignInActivity::class.java.name, next.component?.className)
        // The forwarded model must carry both the positive validation result and the untouched
        // link data.
        val model = next.getParcelableExtra<ReferralValidityModel>("REFERRAL_VALIDITY_MODEL")!!
        assertTrue(model.isValid)
        assertEquals(link, model.referralDeepLinkData)
        // The landing screen finishes itself after handing off.
        assertTrue(activity.isFinishing)
        assertTrue(app.preferences.prefs.getBoolean("IS_LANGUAGE_SELECTED_FROM_DEEP_LINK", false))
    }

    @Test
    fun invalidCodesShowTheInvalidReferralTextsWithoutRetry() {
        // 6002: a code nobody owns.
        val unknown = shownFragment(launch(ReferralDeepLinkData("u0", "Nobody", "NOPE1234")))
        // For an unknown code the invalid layout shows with its title, and retry stays hidden,
        // unlike the network-failure case below.
        assertEquals(View.VISIBLE, unknown.view(R.id.layout_invalid_referral_code).visibility)
        assertEquals(View.GONE, unknown.view(R.id.layout_valid_referral_code).visibility)
        assertEquals("This referral code is invalid", (unknown.view(R.id.error_title) as TextView).text.toString())
        assertEquals(View.GONE, unknown.view(R.id.retry_button).visibility)

        // 6001: the referrer's code has been used as often as the backend allows (25 times).
        val link = referrerLink()
        // Each sign-up passes the code as its fourth argument. The phones use a fixed prefix plus
        // 10+it padded to five digits: it=0 gives 9876500010 and it=24 gives 9876500034, so none
        // clash with the referrer's default 9876500002.
        repeat(25) { app.backend.createUser("Friend $it", "98765%05d".format(10 + it), "", link.referralCode) }
        // The same link, launched once the 25 sign-ups have used it, now gets the late message.
        val late = shownFragment(launch(link))
        assertEquals(View.VISIBLE, late.view(R.id.layout_invalid_referral_code).visibility)
        assertEquals(
            "Oops! You are late to claim this reward",
            (late.view(R.id.error_title) as TextView).text.toString()
        )
        assertEquals(View.GONE, late.view(R.id.retry_button).visibility)
    }

    @Test
    fun aNetworkErrorOffersRetryWhichValidatesAgain() {
        val link = referrerLink()
        // Connections drop before the launch, so the first validation fails at the network level
        // rather than with a backend answer.
        app.backend.dropConnections(true)
        // try/finally restores connections even if an assertion inside fails, so the retry below
        // and later tests can reach the backend.
        val activity = try {
            launch(link).also { activity ->
                val failed = shownFragment(activity)
                assertEquals(View.VISIBLE, failed.view(R.id.layout_invalid_referral_code).visibility)
                assertEquals(
                    activity.getString(R.string.something_went_wrong),
                    (failed.view(R.id.error_title) as TextView).text.toString()
                )
                // A network failure, unlike a rejected code, offers retry.
                assertEquals(View.VISIBLE, failed.view(R.id.retry_button).visibility)
            }
        } finally {
            app.backend.dropConnections(false)
        }

        val failed = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as LanguageSelectionFragment2
        // Retry sends the validation again now that connections are back.
        failed.view(R.id.retry_button).performClick()
        // The container's fragment is looked up again on each poll, so a fragment that replaces
        // the failed one is picked up.
        AppTestRule.awaitUntil {
            (activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as LanguageSelectionFragment2?)
                ?.view?.findViewById<View>(R.id.layout_valid_referral_code)?.visibility == View.VISIBLE
        }
        // The answer replaces the failed one: one screen in the container, the valid one.
        assertEquals(1, activity.supportFragmentManager.fragments.filterIsInstance<LanguageSelectionFragment2>().size)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.fragment_container)!!.visibility)
    }
}
