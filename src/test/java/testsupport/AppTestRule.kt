package testsupport

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import app.config.Constants
import app.core.SecurePreferences
import backend.BackendServer
import com.dalvovex.earn.money.ui.alert.activity.CloneActivity
import app.analytics.AnalyticsLogger
import app.attribution2.AttributionRetryScheduler
import app.core.IncentUtils
import app.core.LanguageManager
import app.core.PrefsLocator
import app.core.UserData
import app.core.Utility
import app.pelrotor.PelrotorHelper
import com.google.firebase.FirebaseApp
import network.ServiceClients
import network.auth.ApiHeaders
import network.auth.TokenAuthenticator
import okhttp3.OkHttpClient
import privonor.PrivonorManager
import welvevex.KoinComponentHolder
import java.net.HttpURLConnection
import java.net.URI
import org.junit.rules.ExternalResource
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * What every app test needs around it: the backend stand-in answering at the address of the app's
 * `backend.url` setting (started once, its state cleared before each test), the host's part that
 * Android does for a real app (a validated internet connection, Firebase set up as its init
 * provider does), and Koin stopped after each test,
 * since BaseApplication starts it again in every Application.onCreate.
 */
class AppTestRule : ExternalResource() {

    val backend: BackendServer get() = server

    /** The app's own session store, as Koin built it for this test's application. */
    val preferences: SecurePreferences get() = GlobalContext.get().get()

    override fun before() {
        server.reset()
        crashes.clear()
        // Android's own last-resort handler ends the app on an uncaught exception; here it fails the test.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        val app = RuntimeEnvironment.getApplication()
        // Firebase Sessions talks to its service across processes, which Robolectric can't host:
        // the binding fails here as on a device that refuses it. There is no Play Store here to
        // bind Play Integrity to.
        shadowOf(app).declareComponentUnbindable(ComponentName(app, SESSIONS_SERVICE))
        PLAY_STORE_SERVICES.forEach { shadowOf(app).declareActionUnbindable(it) }
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app)
        freshProcess()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    override fun after() {
        stopKoin()
        crashes.firstOrNull()?.let { throw AssertionError("the app crashed on a background thread", it) }
    }

    /**
     * A user who signed up earlier on the backend stand-in, with the session the app saves after a
     * login (AuthenticationViewModel.saveUserSession) in its own preferences.
     */
    fun signIn(name: String = "Asha Verma", phone: String = "9876500001", email: String = ""): BackendServer.Session {
        val session = backend.createUser(name, phone, email)
        preferences.run {
            setAuthToken(session.authToken)
            setRefreshToken(session.refreshToken)
            setUserId(session.userId)
            setUserName(name)
            setUserEmail(email)
            setUserPhone(session.phone)
            setSessionExpired(false)
            setWalletId(session.walletId)
            setLoggedIn(true)
        }
        return session
    }

    /**
     * A call to the backend stand-in as the app makes it, with [authToken] in `Auth-Token` and
     * [body] as sent; fails unless the backend answers 200, and returns what it answered.
     */
    fun call(authToken: String, method: String, path: String, body: String? = null): String {
        val c = URI(backend.baseUrl() + path).toURL().openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Auth-Token", authToken)
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "text/plain")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        check(c.responseCode == 200) { "$method $path: ${c.responseCode} ${c.errorStream?.bufferedReader()?.readText()}" }
        return c.inputStream.bufferedReader().readText()
    }

    /**
     * Robolectric keeps the app's Kotlin objects for every test of a class, while each test is a
     * new process of the app with its own Application and Koin: what those objects took from Koin
     * once (preferences, repositories, the API clients' token authenticators) is pointed at this
     * test's instances, as a new process would resolve them.
     */
    private fun freshProcess() {
        val koin = GlobalContext.get()
        val authenticators = ServiceClients.run {
            listOf(defaultRetrofit, authRetrofit, secureRetrofit, gameRetrofit, newsRetrofit, basicRetrofit)
        }.mapNotNull { (it.callFactory() as OkHttpClient).authenticator as? TokenAuthenticator }
        val holders = listOf(
            UserData, IncentUtils, ApiHeaders, Utility, LanguageManager, AnalyticsLogger, PrefsLocator,
            PelrotorHelper, PrivonorManager, KoinComponentHolder, AttributionRetryScheduler
        )
        (holders + authenticators).forEach { holder ->
            holder.javaClass.declaredFields.filter { Lazy::class.java.isAssignableFrom(it.type) }.forEach { field ->
                field.isAccessible = true
                val held = field.get(holder) as Lazy<*>
                val current = if (held.isInitialized()) koin.getOrNull<Any>(held.value!!::class) else null
                if (current != null) {
                    held.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(held, current)
                }
            }
        }
    }

    companion object {
        private const val SESSIONS_SERVICE = "com.google.firebase.sessions.SessionLifecycleService"
        private val PLAY_STORE_SERVICES = listOf(
            "com.google.android.play.core.integrityservice.BIND_INTEGRITY_SERVICE",
            "com.google.android.play.core.expressintegrityservice.BIND_EXPRESS_INTEGRITY_SERVICE"
        )
        private val crashes = java.util.concurrent.CopyOnWriteArrayList<Throwable>()
        private val server: BackendServer by lazy { BackendServer.start(URI(Constants.backendUrl).port) }

        /**
         * Runs the main looper until [done] holds, letting the app's background calls to the
         * backend finish; fails after [timeoutMs].
         */
        fun awaitUntil(timeoutMs: Long = 20_000, done: () -> Boolean) {
            val end = System.currentTimeMillis() + timeoutMs
            while (true) {
                shadowOf(Looper.getMainLooper()).idle()
                if (done()) return
                check(System.currentTimeMillis() < end) { "condition not reached in $timeoutMs ms" }
                Thread.sleep(20)
            }
        }

        /** Creates, starts and resumes [type] with [intent], as the system does for startActivity. */
        fun <T : Activity> launch(type: Class<T>, intent: Intent = Intent()): ActivityController<T> =
            Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup()

        /**
         * Waits until [activity] starts a screen that [matches] (by default any but CloneActivity,
         * which the package check in BaseActivity.onResume opens here, see the README), skipping
         * the others, and returns that intent.
         */
        fun nextScreen(
            activity: Activity,
            timeoutMs: Long = 20_000,
            matches: (Intent) -> Boolean = { it.component?.className != CloneActivity::class.java.name }
        ): Intent {
            var next: Intent? = null
            awaitUntil(timeoutMs) {
                while (next == null) {
                    val started = shadowOf(activity).nextStartedActivity ?: break
                    if (matches(started)) next = started
                }
                next != null
            }
            return next!!
        }
    }
}
