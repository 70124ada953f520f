package app.attribution2

import android.app.AlarmManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.SystemClock
import app.attribution.AttributionUseCase
import app.core.SecurePreferences
import backend.BackendServer
import com.dalvovex.earn.money.model.InstallTrackingStatus
import com.dalvovex.earn.money.model.NetworkResponse
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAlarmManager
import testsupport.AppTestRule

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AttributionAlarmReceiverTest.DeviceAdvertisingId::class])
class AttributionAlarmReceiverTest {

    /**
     * The host's part Play services plays on a device: the advertising id. Its client checks that
     * Play services is Google-signed, which no package here can be, so the id is answered here.
     */
    @Implements(AdvertisingIdClient::class)
    class DeviceAdvertisingId {
        companion object {
            const val ID = "38400000-8cf0-11bd-b23e-10b96e40000d"

            @JvmStatic
            @Implementation
            fun getAdvertisingIdInfo(context: Context): AdvertisingIdClient.Info = AdvertisingIdClient.Info(ID, false)
        }
    }

    /**
     * What AppTestRule gives, for this class alone: its shadow puts it in a sandbox of its own,
     * where AppTestRule's server could not bind the port the shared sandbox holds. So this class
     * runs its own backend stand-in on a free port and points the app's `backend.url` at it while
     * a test runs; Koin is stopped after each test.
     */
    class OwnBackendRule : ExternalResource() {
        private var url: String? = null
        val preferences: SecurePreferences get() = GlobalContext.get().get()

        override fun before() {
            backend.reset()
            url = System.getProperty("backend.url")
            System.setProperty("backend.url", backend.baseUrl())
        }

        override fun after() {
            url?.let { System.setProperty("backend.url", it) } ?: System.clearProperty("backend.url")
            stopKoin()
        }

        companion object {
            val backend: BackendServer by lazy { BackendServer.start(0) }
        }
    }

    @get:Rule
    val app = OwnBackendRule()
    private val backend get() = OwnBackendRule.backend

    private val context get() = RuntimeEnvironment.getApplication()
    private val alarms: ShadowAlarmManager get() = shadowOf(context.getSystemService(AlarmManager::class.java))
    private lateinit var profileId: String

    @Before
    fun deviceAndProfile() {
        // The host's part the Play Store plays: its install referrer service.
        val store = ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
        val action = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"
        shadowOf(context.packageManager).run {
            @Suppress("DEPRECATION")
            installPackage(PackageInfo().apply {
                packageName = store.packageName
                versionCode = 83_000_000
                longVersionCode = 83_000_000L
                applicationInfo = ApplicationInfo().apply { packageName = store.packageName }
            })
            addServiceIfNotPresent(store)
            addIntentFilterForService(store, IntentFilter(action))
        }
        shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(
            Intent(action).setComponent(store), store,
            object : IGetInstallReferrerService.Stub() {
                override fun c(request: Bundle): Bundle = Bundle().apply {
                    putString("install_referrer", "utm_source=partner&utm_medium=cpi")
                }
            }
        )
        // The basket profile Boot creates and saves before it reports the install.
        val created = runBlocking { GlobalContext.get().get<AttributionUseCase>().getProfileId() }
        profileId = (created as NetworkResponse.Success).value.profileId
        app.preferences.setNoAuthProfileId(profileId)
    }

    /** The system delivers the alarm's broadcast to the receiver it names. */
    private fun fire(alarm: ShadowAlarmManager.ScheduledAlarm) {
        val intent = shadowOf(alarm.operation).savedIntent
        assertEquals(AttributionAlarmReceiver::class.java.name, intent.component?.className)
        AttributionAlarmReceiver().onReceive(context, intent)
    }

    private fun nextAlarm(): ShadowAlarmManager.ScheduledAlarm {
        AppTestRule.awaitUntil { alarms.scheduledAlarms.isNotEmpty() }
        return alarms.nextScheduledAlarm!!
    }

    /**
     * One test: AttributionRetryScheduler and ApiHeaders keep the preferences of the first test
     * run in a sandbox, and this class has its sandbox to itself.
     */
    @Test
    fun failedSendsReArmTheAlarmWithALongerWaitUntilOneSucceeds() {
        backend.dropConnections(true)
        try {
            AttributionAlarmReceiver().onReceive(context, Intent(context, AttributionAlarmReceiver::class.java))
            val first = nextAlarm()
            assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, first.type)
            assertEquals(SystemClock.elapsedRealtime() + 45_000L, first.triggerAtTime)
            assertEquals(InstallTrackingStatus.UNTRACKED.value, app.preferences.getInstallTrackingStatus())

            fire(first)
            val second = nextAlarm()
            assertEquals(SystemClock.elapsedRealtime() + 68_000L, second.triggerAtTime)
            assertEquals(2, app.preferences.getRetryCount())
            backend.dropConnections(false)

            fire(second)
            AppTestRule.awaitUntil { AttributionRetryScheduler.isTracked() }
        } finally {
            backend.dropConnections(false)
        }
        assertEquals("${DeviceAdvertisingId.ID} utm_source=partner&utm_medium=cpi", backend.attributionOf(profileId))
        assertEquals(0, app.preferences.getRetryCount())
        // A later alarm finds the install tracked and arms nothing more.
        AttributionAlarmReceiver().onReceive(context, Intent(context, AttributionAlarmReceiver::class.java))
        assertTrue(alarms.scheduledAlarms.isEmpty())
    }
}
