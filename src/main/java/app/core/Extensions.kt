package app.core

import android.content.Context
import android.net.Uri
import android.text.SpannableString
import android.view.View
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun String.spanAfterDot(): SpannableString = AppUtils.spanAfterDot(this)

fun Context?.openWebPage(uri: Uri) = openUrl(uri)

/** The URL-decoded text, or null when the receiver is null or cannot be decoded. */
fun String?.decodeUrl(): String? = this?.let { runCatching { it.urlDecode() }.getOrNull() }

/** Starts reading the advertising id in this scope; "" when there is none. */
fun CoroutineScope.advertisingIdFetch(): Deferred<String> = async { AdvertisingIdFetch().getUserGaId() }

/** Starts reading the Play install referrer in this scope; await throws when it cannot be read. */
fun CoroutineScope.installReferrerDataFetch(): Deferred<String> =
    async { InstallReferrerDataFetch().getInstallReferrerData() }

/** The remote configuration, held in store. */
class AppConfig(val store: FirebaseRemoteConfig)

fun appConfig(): AppConfig = AppConfig(FirebaseRemoteConfig.getInstance())
