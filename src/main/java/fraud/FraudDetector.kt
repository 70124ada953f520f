/*
 * detectFraud runs the local device checks in a fixed order and stops at the first one that
 * matches, so it returns a single verdict. It fetches the guard list from the backend only when
 * every local check passes. Every verdict except NoFraud is logged to analytics before it is
 * returned, and that includes ApiError. The Context comes from Koin the first time a check needs
 * it.
 */
package fraud

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.provider.Settings
import app.analytics.AnalyticsLogger
import app.repository.ApiRepository
import com.dalvovex.earn.money.two.R
import java.io.File
import java.net.NetworkInterface
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Checks the device and the installed apps, first match wins: emulator, root, clone environment,
 * developer mode, VPN, network proxy, then the server's guard list of blacklisted packages.
 * Call it off the main thread: the guard list is fetched from the backend.
 */
class FraudDetector(private val apiRepository: ApiRepository) : KoinComponent {

    /**
     * Lazy, so Koin supplies the Context on first use rather than when the detector is
     * constructed.
     */
    private val context: Context by lazy { get<Context>() }

    suspend fun detectFraud(): FraudType {
        // The order decides the verdict. For example, a rooted emulator reports Emulator, and a
        // phone with developer mode on and a VPN running reports DeveloperMode.
        val result = when {
            isEmulator() -> FraudType.Emulator
            isRooted() -> FraudType.RootedDevice
            isCloneEnvironment() -> FraudType.CloneEnv
            isDeveloperModeOn() -> FraudType.DeveloperMode
            isVpnTransport() -> FraudType.Vpn
            hasVpnInterface() -> FraudType.VpnConnection
            hasProxy() -> FraudType.NetworkManipulated
            else -> detectBlacklistedApps()
        }
        if (result != FraudType.NoFraud) {
            AnalyticsLogger.logFraudDetected(result, null)
        }
        return result
    }

    /**
     * GET v1/basket/guard/list: "p" lists the blacklisted packages, "ex" the exempt ones, both
     * comma separated. A failed call is ApiError.
     */
    suspend fun detectBlacklistedApps(): FraudType {
        val guardList = try {
            apiRepository.apiService.getGuardList()
        } catch (e: Exception) {
            return FraudType.ApiError
        }
        // Blank entries are dropped from both lists. For example, ex " a, ,b" gives {a, b}. With p
        // "a,c,d", where c is installed and d is not, the result is CloneApp([c]), because a is
        // exempt.
        val exempt = guardList.ex.split(",").map { it.trim() }.filter { it.isNotEmpty() }.toSet()
        val installed = guardList.p.split(",").map { it.trim() }
            .filter { it.isNotEmpty() && it !in exempt && isInstalled(it) }
        // An empty or all-exempt p yields NoFraud.
        return if (installed.isEmpty()) FraudType.NoFraud else FraudType.CloneApp(installed)
    }

    /**
     * Flags 0 asks only whether the package resolves; NameNotFoundException counts as not
     * installed.
     */
    private fun isInstalled(packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /**
     * One matching build property is enough, except that brand and device must both start with
     * "generic".
     */
    private fun isEmulator(): Boolean =
        Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown") ||
            Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") ||
            Build.MODEL.contains("Android SDK built for") || Build.MANUFACTURER.contains("Genymotion") ||
            Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu") ||
            Build.PRODUCT.contains("sdk_gphone") || Build.PRODUCT == "google_sdk" ||
            (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))

    private fun isRooted(): Boolean {
        // test-keys in the build tags counts as root without checking any file; null tags fall
        // through to the file check.
        if (Build.TAGS?.contains("test-keys") == true) return true
        val paths = listOf(
            "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
            "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"
        )
        // The device counts as rooted if even one of these paths exists.
        return paths.any { File(it).exists() }
    }

    /** The app's files directory must be its own, as R.string.app_directory spells it. */
    private fun isCloneEnvironment(): Boolean =
        context.filesDir.path != context.getString(R.string.app_directory, context.packageName)

    /**
     * An absent setting reads as the default 0, which counts as developer mode off.
     */
    private fun isDeveloperModeOn(): Boolean =
        Settings.Global.getInt(context.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0

    private fun isVpnTransport(): Boolean {
        // A missing connectivity service or no capabilities for the active network counts as no
        // VPN.
        val manager = context.getSystemService(ConnectivityManager::class.java) ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
    }

    private fun hasVpnInterface(): Boolean = try {
        // Only interfaces that are up count, and only when the name starts with tun, ppp or pptp;
        // a failed enumeration yields false.
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty().any {
            it.isUp && (it.name.startsWith("tun") || it.name.startsWith("ppp") || it.name.startsWith("pptp"))
        }
    } catch (e: Exception) {
        false
    }

    private fun hasProxy(): Boolean {
        val manager = context.getSystemService(ConnectivityManager::class.java)
        // Either a system default proxy or a non-empty JVM http.proxyHost property counts as a
        // proxy.
        return manager?.defaultProxy != null || !System.getProperty("http.proxyHost").isNullOrEmpty()
    }
}
