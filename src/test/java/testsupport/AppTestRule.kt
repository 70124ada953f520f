package testsupport

import android.os.Looper
import app.config.Constants
import backend.BackendServer
import java.net.URI
import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

/**
 * What every app test needs around it: the backend stand-in answering at the address of the app's
 * `backend.url` setting (started once, its state cleared before each test), and Koin stopped after
 * each test, since BaseApplication starts it again in every Application.onCreate.
 */
class AppTestRule : ExternalResource() {

    val backend: BackendServer get() = server

    override fun before() {
        server.reset()
    }

    override fun after() {
        stopKoin()
    }

    companion object {
        private val server: BackendServer by lazy { BackendServer.start(URI(Constants.backendUrl).port) }

        /**
         * Runs the main looper until [done] holds, letting the app's background calls to the
         * backend finish; fails after [timeoutMs].
         */
        fun awaitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
            val end = System.currentTimeMillis() + timeoutMs
            while (true) {
                shadowOf(Looper.getMainLooper()).idle()
                if (done()) return
                check(System.currentTimeMillis() < end) { "condition not reached in $timeoutMs ms" }
                Thread.sleep(20)
            }
        }
    }
}
