/*
 * Checks the headers ApiHeaders.buildRequest sets for each AuthMode. Auth-Token comes from the
 * token stored in SecurePreferences, or from the one a Token mode carries. The device id, platform
 * and profile headers are read from the same preferences.
 */
package network.auth

import app.core.SecurePreferences
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import testsupport.AppTestRule

@RunWith(RobolectricTestRunner::class)
class ApiHeadersTest {

    @get:Rule
    val app = AppTestRule()

    /**
     * This is resolved through Koin's global context on every access, so it is the instance built
     * for the current test's application.
     */
    private val preferences: SecurePreferences get() = GlobalContext.get().get()

    private fun request(mode: AuthMode) =
        ApiHeaders.buildRequest(Request.Builder().url("http://127.0.0.1/"), mode)

    /**
     * One test: ApiHeaders keeps the preferences of the first Koin it meets, as the app process
     * (which starts Koin once) does.
     */
    @Test
    fun headersCarryTheDeviceAndTheStoredOrPassedToken() {
        // Nothing has been stored in this test yet, so a User request carries no Auth-Token header
        // at all.
        assertNull(request(AuthMode.User).header("Auth-Token"))
        preferences.setAuthToken("stored")
        assertEquals("stored", request(AuthMode.Guest).header("Auth-Token"))
        assertEquals("stored", request(AuthMode.User).header("Auth-Token"))
        // An explicit Token mode wins over the stored token.
        assertEquals("passed", request(AuthMode.Token("passed")).header("Auth-Token"))
        val headers = request(AuthMode.Guest)
        assertEquals(preferences.getDeviceUuid(), headers.header("X-Device-Id"))
        assertEquals("55", headers.header("appn"))
        assertEquals("android", headers.header("x-platform"))
        assertEquals(preferences.getNoAuthProfileId(), headers.header("x-profile"))
    }
}
