/*
 * Collects app-wide helpers for installed-app lookup, usage queries and the usage-access check,
 * display formatting, intents, support email, restart and payload signing. loadInstalledApps fills
 * the shared otherAppInfo map. containsPackage reuses that map, and AppUsageStatsLoader joins it
 * with queryUsageStats. Usage queries switch to the IO dispatcher, so callers must be coroutines.
 */
package app.core

import android.annotation.SuppressLint
import android.app.AppOpsManager
import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.provider.Settings
import com.dalvovex.earn.money.app.BaseApplication
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.ui.splash.BootActivity
import java.util.Calendar
import kotlin.math.ceil
import kotlin.math.floor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import androidx.appcompat.app.AppCompatActivity
import com.google.gson.Gson

object IncentUtils : KoinComponent {
  /**
   * This is a getter, so the Koin lookup runs each time prefs is read rather than once.
   */
  val prefs: SecurePreferences get() = get<SecurePreferences>()

  @JvmField
  val instance: IncentUtils = this

  private val appInfoCache: HashMap<String, ApplicationInfo> = HashMap()
  private val otherAppInfo: HashMap<String, ApplicationInfo> = HashMap()
  private val linkedInApps: MutableSet<String> = HashSet()

  /**
   * Applies Utility.md5 twice, first to string followed by sign and then to that hash, and returns
   * null if the first hash is null.
   */
  fun doubleHash(string: String, sign: String): String? {
    val hash: String? = Utility.md5(string + sign)
    return hash?.let { Utility.md5(it) }
  }

  /**
   * Rebuilds otherAppInfo without this app and returns that same shared map. If an error is
   * thrown, it is logged and the map may be partly filled or empty.
   */
  fun loadInstalledApps(): HashMap<String, ApplicationInfo> {
    try {
      otherAppInfo.clear()
      val activityManager = BaseApplication.instance.packageManager.getInstalledApplications(PackageManager.GET_META_DATA)
      for (apkInfo: ApplicationInfo in activityManager) {
        if (apkInfo.packageName != BaseApplication.instance.packageName) {
          otherAppInfo[apkInfo.packageName] = apkInfo
        }
      }
    } catch (ex: Throwable) {
      ex.printStackTrace()
    }
    return otherAppInfo
  }

  @SuppressLint("DefaultLocale")
  fun formatCount(count: Int): String {
    if (count <= 0) {
      return "Vote"
    } else if (count < 1000) {
      return "$count"
    }
    // From 1000 up, counts are shown in thousands with two decimals, e.g. 1234 gives 1.23K.
    return String.format("%.2fK", count / 1000.0)
  }

  fun formatDuration(milliseconds: Long): String {
    val seconds = (milliseconds / 1000).toFloat()
    if (seconds < 10) {
      return BaseApplication.instance.getString(R.string.instant)
    } else if (seconds < 60) {
      return "${ceil(seconds).toInt()} sec"
    }
    val minutes = seconds / 60
    // Minutes are used below 120, so 90 minutes prints 90 mins, not hours. From 24 hours on, the
    // count is in days.
    if (minutes < 120) {
      return "${floor(minutes).toInt()} mins"
    }
    val hours = minutes / 60
    if (hours < 24) {
      return "${floor(hours).toInt()} hrs"
    }
    val day = hours / 24
    return "${floor(day).toInt()} days"
  }

  fun deviceModel(): String = "${android.os.Build.MANUFACTURER}-${android.os.Build.BRAND}-${android.os.Build.MODEL}"

  fun containsPackage(packageName: String, refresh: Boolean): Boolean {
    // The map is loaded on first use, or again whenever refresh is true.
    if (otherAppInfo.isEmpty() || refresh) {
      loadInstalledApps()
    }

    return otherAppInfo.containsKey(packageName)
  }

  fun hasUsageAccess(): Boolean {
    val appOps = BaseApplication.instance.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
    // On Q and later the op constant goes to unsafeCheckOpNoThrow. Older versions pass the op name
    // string to checkOpNoThrow.
    val mode = when {
      Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
        appOps.unsafeCheckOpNoThrow(
          AppOpsManager.OPSTR_GET_USAGE_STATS,
          Process.myUid(),
          BaseApplication.instance.packageName
        )
      }
      else -> {
        appOps.checkOpNoThrow(
          "android:get_usage_stats",
          Process.myUid(),
          BaseApplication.instance.packageName
        )
      }
    }

    // MODE_DEFAULT defers to whether the PACKAGE_USAGE_STATS permission is granted. Any other mode
    // counts as access only if it is MODE_ALLOWED.
    if (mode == AppOpsManager.MODE_DEFAULT) {
      return BaseApplication.instance.checkCallingOrSelfPermission(android.Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED
    } else {
      return (mode == AppOpsManager.MODE_ALLOWED)
    }
  }

  fun openUrl(context: Context?, url: String) {
    // If no activity can open the URL, a toast is shown instead of throwing. With a null context
    // nothing happens.
    try {
      val viewIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
      viewIntent.addCategory(Intent.CATEGORY_BROWSABLE)
      context?.startActivity(viewIntent)
    } catch (e: Throwable) {
      context?.let { it ->
        Utility.showToast(
          0,
          it,
          it.getString(R.string.something_went_wrong),
        )
      }
    }
  }

  fun restartApp(context: Context) {
    // Only an AppCompatActivity restarts: the session is cleared and the task finished before
    // BootActivity starts.
    if (context is AppCompatActivity) {
        prefs.clearSession()
        context.finishAffinity()

        val intent = Intent(context, BootActivity::class.java)
        intent.putExtra("EXTRA_BUNDLE", null as Bundle?)
        intent.putExtra("DATA_URI", "")
        context.startActivity(intent)
    }
  }

  fun openUsageSettings(context: Context) {
    try {
      val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).apply {
        // Targets the settings page for a fixed package, falling back to the general screen.
        data = Uri.fromParts("package", "com.dalvovex.earn.money.two", null)
      }
      context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
      // Fallback to generic usage settings
      context.startActivity(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))
    }
  }

  fun sendSupportEmail(context: Context) {
    sendEmail(context, R.string.contact_email_subject, prefs.getUserId())
  }

  /**
   * Signs the JSON form of [request] with a key derived from the user's id and phone, and returns
   * `<base64 of the JSON>.<signature>`. Returns null when no key can be derived.
   */
  fun <T> signPayload(request: T): String? {
    val encoded = Gson().toJson(request).toByteArray()
    // The key depends on both the stored user id and the phone, so it changes if either changes.
    val key = doubleHash(prefs.getUserId(), prefs.getUserPhone())

    if (key.isNullOrEmpty()) {
        return null
    }

    val privateKey = CryptoUtils.toKey(key)
    val signature = CryptoUtils.sign(privateKey, encoded)
    val signatureAsBase64 = CryptoUtils.encodeBase64(signature)

    val payloadAsBase64 = android.util.Base64.encodeToString(encoded, android.util.Base64.NO_WRAP)

    // Newlines are removed from the signature so the token stays on one line. The payload part is
    // already encoded without wrapping.
    return payloadAsBase64 + "." + signatureAsBase64.replace("\n", "")
  }

  fun isTestAccount(): Boolean = prefs.getUserPhone() == "5550100000"

  fun sendEmail(context: Context?, subjectResId: Int, uid: String) {
    // An empty uid is shown as Guest in both subject and body. A null context sends nothing.
    val name = uid.ifEmpty { "Guest" }
    if (context != null) {
      Utility.sendEmail(
        context,
        arrayOf("support@app.example"),
        context.getString(subjectResId, name, prefs.getCountryCode()),
        context.getString(
          R.string.contact_email_body,
          "${Build.MANUFACTURER}-${Build.BRAND}-${Build.MODEL}",
          name
        )
      )
    }
  }

  suspend fun wasAppOpenedToday(packageName: String): Boolean {
    val calendar = Calendar.getInstance()
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    val start = calendar.timeInMillis

    val end = Calendar.getInstance().timeInMillis
    val stats = withContext(Dispatchers.IO) {
      IncentUtils.queryUsageStats(start, end)[packageName]
    }
    val lastUsed = stats?.lastTimeUsed ?: 0L
    // Returns true when the last use falls between midnight and now. An app with no stats has
    // lastUsed 0, which is before midnight, so it gives false.
    return !(start > lastUsed || lastUsed > end)
  }

  suspend fun queryUsageStats(
    startTime: Long,
    endTime: Long,
  ): Map<String, UsageStats> =
    withContext(Dispatchers.IO) {
      return@withContext (BaseApplication.instance.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager)
        .queryAndAggregateUsageStats(startTime, endTime)
    }
}
