/*
 * Opens two LanguageSelectionActivity screens, the lower one stopped beneath the upper. It then
 * has the backend suspend the account and asks TokenRepository for a refresh on a background
 * thread. The refresh must return null and set isAccountSuspended. After that, a non-cancelable
 * AccountSuspendedFragment must appear on the upper screen, and on the lower one once it resumes.
 * Its contact button must open ContactUsFragment.
 */
package ui.account

import android.content.Intent
import app.install.RefreshTokenBody
import app.repository.TokenRepository
import com.dalvovex.earn.money.ui.languageselection.activity.LanguageSelectionActivity
import kotlin.concurrent.thread
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import testsupport.AppTestRule

@RunWith(RobolectricTestRunner::class)
class AccountSuspendedFragmentTest {

    @get:Rule
    val app = AppTestRule()

    private fun LanguageSelectionActivity.suspendedSheet(): AccountSuspendedFragment? =
        supportFragmentManager.fragments.filterIsInstance<AccountSuspendedFragment>().firstOrNull()

    @Test
    fun aRefusedTokenRefreshShowsTheSuspendedSheetOnEveryScreenAndItsContactUsOpensTheContactSheet() {
        val session = app.signIn()
        val below = AppTestRule.launch(LanguageSelectionActivity::class.java, Intent())
        // Pause then stop leaves this activity as a covered screen.
        below.pause().stop() // another screen opened on top of it
        val top = AppTestRule.launch(LanguageSelectionActivity::class.java, Intent()).get()
        assertNull(top.suspendedSheet())

        // The server has suspended the account: it refuses the refresh (403, 4033), as
        // TokenAuthenticator asks for it on its network thread.
        app.backend.suspendAccount(session.userId)
        // refreshed starts as Unit, so assertNull proves the call really returned null rather than
        // never assigning.
        var refreshed: Any? = Unit
        var failure: Throwable? = null
        // A throw inside the thread would not fail the test by itself. It is caught here and
        // rethrown on the test thread after join.
        thread {
            try {
                refreshed = GlobalContext.get().get<TokenRepository>().getUpdatedToken(RefreshTokenBody(session.refreshToken))
            } catch (e: Throwable) {
                failure = e
            }
        }.join()
        failure?.let { throw it }
        assertNull(refreshed)
        assertTrue(app.preferences.isAccountSuspended)

        AppTestRule.awaitUntil { top.suspendedSheet()?.isAdded == true }
        // isCancelable is false, so back or an outside tap cannot dismiss the sheet.
        assertFalse(top.suspendedSheet()!!.isCancelable)

        // The covered screen is brought back, and its sheet is awaited only after it resumes.
        below.restart().resume()
        AppTestRule.awaitUntil { below.get().suspendedSheet()?.isAdded == true }
        assertFalse(below.get().suspendedSheet()!!.isCancelable)

        // Contact us opens the contact sheet over it.
        top.suspendedSheet()!!.binding.btnContactUs.performClick()
        AppTestRule.awaitUntil { top.supportFragmentManager.fragments.any { it is ContactUsFragment && it.view != null } }
    }
}
