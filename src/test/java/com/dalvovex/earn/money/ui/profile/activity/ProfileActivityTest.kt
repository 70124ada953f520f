/*
 * Tests the profile screen and its edit screen against the test backend. openProfile launches
 * ProfileActivity, binds the card of the ProfileFragment in fragment_container and waits for the
 * expected name; most tests act on that card. Backend state is changed directly with
 * renameOnServer or checked through the app's preferences. Results between the two screens pass
 * through Robolectric's next started activity for result and receiveResult.
 */
package com.dalvovex.earn.money.ui.profile.activity

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.ui.logout.LogoutFragment
import com.dalvovex.earn.money.model.ProfileInfoModel
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.FragmentEditProfileBinding
import com.dalvovex.earn.money.two.databinding.FragmentProfileBinding
import com.dalvovex.earn.money.ui.google_signin.GoogleSignInActivity
import com.dalvovex.earn.money.ui.splash.BootActivity
import java.net.HttpURLConnection
import java.net.URL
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
import org.robolectric.shadows.ShadowToast
import profile.ProfileFragment
import testsupport.AppTestRule

@RunWith(RobolectricTestRunner::class)
class ProfileActivityTest {

    @get:Rule
    val app = AppTestRule()

    /** ProfileActivity as the settings row starts it, once its card has loaded. */
    private fun openProfile(name: String): Pair<ProfileActivity, FragmentProfileBinding> {
        val profile = AppTestRule.launch(ProfileActivity::class.java).get()
        // The cast fails when the container holds some other fragment.
        val fragment = profile.supportFragmentManager.findFragmentById(R.id.fragment_container) as ProfileFragment
        val card = FragmentProfileBinding.bind(fragment.requireView())
        // Waiting on the name ensures the backend load has reached the card before any check runs.
        AppTestRule.awaitUntil { card.tvName.text.toString() == name }
        return profile to card
    }

    /** The user changes the name elsewhere (another device), straight on the backend. */
    private fun renameOnServer(authToken: String, name: String) {
        val put = URL(app.backend.baseUrl() + "v1/user/profile/update").openConnection() as HttpURLConnection
        put.requestMethod = "PUT"
        put.doOutput = true
        put.setRequestProperty("Auth-Token", authToken)
        put.setRequestProperty("Content-Type", "application/json")
        // The name is written into the JSON as it is.
        put.outputStream.use { it.write("""{"full_name":"$name"}""".toByteArray()) }
        // Any answer other than 200 fails the test here.
        assertEquals(200, put.responseCode)
    }

    @Test
    fun showsTheProfileCardAndStatisticsAndReloadsOnPull() {
        val session = app.signIn(name = "Asha Verma", email = "asha@example.com")
        val (profile, card) = openProfile("Asha Verma")
        AppTestRule.awaitUntil { card.layoutStatistics.isVisible && card.layoutTotalReferrals.isVisible }
        assertEquals("asha@example.com", card.tvEmailId.text.toString())
        assertEquals(session.phone, card.tvPhoneNumber.text.toString())
        assertTrue(card.layoutTotalSikkaEarned.isVisible && card.layoutTotalInrEarned.isVisible)
        assertEquals("0", card.tvTotalOffersTried.text.toString())
        assertEquals("0", card.tvTotalReferrals.text.toString())
        assertEquals(profile.getString(R.string.logout), profile.findViewById<TextView>(R.id.logout)!!.text.toString())

        // The rename bypasses the app, so only a reload can show it. The pull is simulated by
        // reading SwipeRefreshLayout's private mListener and calling its onRefresh.
        renameOnServer(session.authToken, "Asha Rao")
        // The pull gesture ends in the layout's refresh listener.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(card.layoutSwipeRefresh) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        AppTestRule.awaitUntil { card.tvName.text.toString() == "Asha Rao" }
        // The refreshing indicator must be off once the new name has appeared.
        assertFalse(card.layoutSwipeRefresh.isRefreshing)
    }

    @Test
    fun logoutConfirmClearsTheSessionAndRestartsThroughBoot() {
        app.signIn()
        val (profile, _) = openProfile("Asha Verma")
        profile.findViewById<View>(R.id.layoutLogout)!!.performClick()
        var sheet: LogoutFragment? = null
        AppTestRule.awaitUntil {
            // Only a LogoutFragment whose view exists is taken, so the click goes to a sheet that
            // is shown.
            sheet = profile.supportFragmentManager.fragments.filterIsInstance<LogoutFragment>().firstOrNull { it.view != null }
            sheet != null
        }
        sheet!!.requireView().findViewById<View>(R.id.yesBtn)!!.performClick()

        assertEquals(BootActivity::class.java.name, AppTestRule.nextScreen(profile).component?.className)
        assertFalse(app.preferences.isLoggedIn())
        // The auth token is cleared to an empty string rather than left over from the session.
        assertEquals("", app.preferences.getAuthToken())
        assertTrue(profile.isFinishing)
    }

    @Test
    fun aRotationWhileTheLogoutSheetIsOpenClosesIt() {
        app.signIn()
        val controller = AppTestRule.launch(ProfileActivity::class.java)
        controller.get().findViewById<View>(R.id.layoutLogout)!!.performClick()
        AppTestRule.awaitUntil { controller.get().supportFragmentManager.fragments.any { it is LogoutFragment && it.view != null } }

        // recreate destroys and rebuilds the activity as a configuration change does. The sheet
        // must then be gone and the user still logged in.
        val profile = controller.recreate().get()
        AppTestRule.awaitUntil { profile.supportFragmentManager.fragments.none { it is LogoutFragment } }
        assertTrue(app.preferences.isLoggedIn())
    }

    @Test
    fun loginRowOpensSignInForAGuest() {
        // A guest holds a token but is not logged in.
        app.signIn()
        // Clearing the logged-in flag after sign-in keeps the token while turning the user into a
        // guest.
        app.preferences.setLoggedIn(false)
        val (profile, _) = openProfile("Asha Verma")
        assertEquals(profile.getString(R.string.login), profile.findViewById<TextView>(R.id.logout)!!.text.toString())
        profile.findViewById<View>(R.id.layoutLogout)!!.performClick()
        assertEquals(GoogleSignInActivity::class.java.name, AppTestRule.nextScreen(profile).component?.className)
    }

    @Test
    fun editProfileSavesNameAndEmailAndReturnsThemToTheProfile() {
        app.signIn(name = "Asha Verma")
        val (profile, card) = openProfile("Asha Verma")
        card.btnEditProfile.performClick()
        // The edit screen is started for a result. The request is kept both to launch it and to
        // deliver its answer back.
        val request = shadowOf(profile).nextStartedActivityForResult
        assertEquals(EditProfileActivity::class.java.name, request.intent.component?.className)

        val edit = AppTestRule.launch(EditProfileActivity::class.java, request.intent).get()
        val form = FragmentEditProfileBinding.bind(
            edit.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.requireView()
        )
        assertEquals("Asha Verma", form.layoutFullName.textEntryTextView.text.toString())
        form.layoutFullName.textEntryTextView.setText("Asha Rao")
        form.layoutEmailId.textEntryTextView.setText("asha.rao@example.com")
        form.btnSave.performClick()
        AppTestRule.awaitUntil { edit.isFinishing }

        // The result is RESULT_OK, with PROFILE_INFO holding the saved name and email; the stored
        // user name is updated too.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
        val returned = shadowOf(edit).resultIntent.getParcelableExtra<ProfileInfoModel>("PROFILE_INFO")!!
        assertEquals("Asha Rao", returned.fullName)
        assertEquals("asha.rao@example.com", returned.emailId)
        assertEquals("Asha Rao", app.preferences.getUserName())

        // The profile screen reloads from the backend when the edit screen answers RESULT_OK.
        shadowOf(profile).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(edit).resultIntent)
        AppTestRule.awaitUntil { card.tvName.text.toString() == "Asha Rao" }
        assertEquals("asha.rao@example.com", card.tvEmailId.text.toString())
    }

    @Test
    fun editProfileShowsTheBackendsRefusalAndStaysOpen() {
        app.signIn(name = "Asha Verma")
        // The edit screen is launched directly with a PROFILE_INFO extra, without going through
        // the profile screen.
        val intent = Intent().putExtra("PROFILE_INFO", ProfileInfoModel(fullName = "Asha Verma"))
        val edit = AppTestRule.launch(EditProfileActivity::class.java, intent).get()
        val form = FragmentEditProfileBinding.bind(
            edit.supportFragmentManager.findFragmentById(R.id.fragment_container)!!.requireView()
        )
        // Two characters, below the three the refusal text asks for.
        form.layoutFullName.textEntryTextView.setText("As")
        form.btnSave.performClick()
        AppTestRule.awaitUntil { ShadowToast.showedToast("Name must be 3 to 20 characters") }
        assertFalse(edit.isFinishing)
        // After the refusal the stored name is unchanged.
        assertEquals("Asha Verma", app.preferences.getUserName())
    }
}
