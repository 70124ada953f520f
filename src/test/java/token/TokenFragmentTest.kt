/*
 * Launches DashBoardActivity with a url_with_token notification payload, as a push would, and
 * checks the ACTION_VIEW link it then starts. On the rewards host the link gains the stored
 * country as cc and a newly issued refresh token as rt. A link on another host opens unchanged,
 * and so does one for which no token can be obtained. The TokenFragment that does this work must
 * remove itself afterwards.
 */
package token

import android.Manifest
import android.content.Intent
import com.dalvovex.earn.money.model.NotificationPayload
import com.dalvovex.earn.money.ui.dashboard.activity.DashBoardActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.AppTestRule

@RunWith(RobolectricTestRunner::class)
class TokenFragmentTest {

    @get:Rule
    val app = AppTestRule()

    @Test
    fun opensThePushedLinkWithTheCountryAndAFreshToken() {
        val session = app.signIn()
        // The stored country code is what must come back as the cc parameter.
        app.preferences.setCountryCode("IN")
        val dashboard = openFromPush("https://rewards.example/offer?id=7")

        val link = started(dashboard) { it.action == Intent.ACTION_VIEW }.data!!
        assertEquals("7", link.getQueryParameter("id"))
        assertEquals("IN", link.getQueryParameter("cc"))
        val refreshToken = link.getQueryParameter("rt")!!
        // rt must differ from the sign-in refresh token, which shows that a new token was issued
        // for the link.
        assertTrue(refreshToken.isNotEmpty() && refreshToken != session.refreshToken)
        // The fragment must be gone after opening the link.
        AppTestRule.awaitUntil { dashboard.supportFragmentManager.fragments.none { it is TokenFragment } }
    }

    @Test
    fun aLinkOnAnotherHostOpensWithoutTheToken() {
        app.signIn()
        val dashboard = openFromPush("https://other.example/offer?id=7")

        val link = started(dashboard) { it.action == Intent.ACTION_VIEW }.data!!
        assertEquals("https://other.example/offer?id=7", link.toString())
    }

    @Test
    fun opensTheBareLinkWhenNoTokenCanBeHad() {
        app.signIn()
        // The access token is expired on the backend and the refresh token is replaced by an
        // unknown value, so neither can yield a token.
        app.backend.expireAccessToken(app.preferences.getAuthToken())
        app.preferences.setRefreshToken("ended")
        val dashboard = openFromPush("https://rewards.example/offer?id=7")

        val link = started(dashboard) { it.action == Intent.ACTION_VIEW }.data!!
        assertEquals("https://rewards.example/offer?id=7", link.toString())
        AppTestRule.awaitUntil { dashboard.supportFragmentManager.fragments.none { it is TokenFragment } }
    }

    /** The dashboard as Boot opens it for a `url_with_token` push, notifications allowed. */
    private fun openFromPush(url: String): DashBoardActivity {
        // POST_NOTIFICATIONS is granted on the shadow application, so the dashboard sees
        // notifications as allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The payload goes in under the extra key the dashboard reads for pushes.
        val push = Intent().putExtra("EXTRA_NOTIFICATION_PAYLOAD", NotificationPayload.UrlWithToken(url))
        return AppTestRule.launch(DashBoardActivity::class.java, push).get()
    }

    /** The next screen [activity] started that matches [match], skipping the others. */
    private fun started(activity: DashBoardActivity, match: (Intent) -> Boolean): Intent =
        AppTestRule.nextScreen(activity) { match(it) }
}
