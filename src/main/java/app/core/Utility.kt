/*
 * Collects Android helper extensions for text, intents, formatting, resources, clicks, hashing and
 * toasts, plus one shared lenient Gson instance. The top-level functions do the work. The Utility
 * object mirrors them as plain functions that take the receiver as the first argument, so each
 * Utility call forwards straight to its extension. Several helpers accept a null Context or
 * Fragment and then do nothing. The object also resolves an AuthenticationRepository from Koin.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.os.Parcelable
import android.text.Html
import android.util.TypedValue
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import com.dalvovex.earn.money.two.R
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.Locale
import java.util.concurrent.TimeUnit
import app.repository.AuthenticationRepository
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Lenient parsing accepts malformed JSON that strict Gson rejects; being a var, reassigning it
 * changes what Utility.config returns.
 */
var config: Gson = GsonBuilder().apply {
    setLenient()
}.create()

/**
 * Source is wrapped in a black font tag and parsed as legacy HTML, so its markup is rendered; the
 * result is appended after existing text.
 */
fun AppCompatTextView.appendHtmlText(source: String) =
    append(Html.fromHtml("<font color='#000000'>$source</font>", Html.FROM_HTML_MODE_LEGACY))

fun Context.sendEmail(
    recipients: Array<String>,
    subject: String,
    message: String
) {
    // SENDTO with a mailto: URI limits the chooser to email apps; recipients, body and subject
    // travel as extras.
    val intent = Intent(Intent.ACTION_SENDTO).apply {
        data = Uri.parse("mailto:")
        putExtra(Intent.EXTRA_EMAIL, recipients)
        putExtra(Intent.EXTRA_TEXT, message)
        putExtra(Intent.EXTRA_SUBJECT, subject)
        putExtra(Intent.EXTRA_STREAM, null as Parcelable?)
    }
    // If no app can handle the intent, nothing happens and no error is shown.
    if (intent.resolveActivity(packageManager) != null) {
        startActivity(Intent.createChooser(intent, "Send email..."))
    }
}

inline fun String.urlDecode(): String =
    URLDecoder.decode(this, "UTF-8")

inline fun Int.dpToPx(context: Context) =
    TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        context.resources.displayMetrics
    ).toInt()

inline fun Double?.formatDecimal(): String {
    val formatAmount = String.format("%.2f", this)
    return if (formatAmount.contains('.')) {
        // Trims trailing zeros, e.g. 12.5 gives "12.50" then "12.5", and 3.0 gives "3.00" then
        // "3.".
        val firstValue = formatAmount.indexOfLast { charTest -> charTest != '0' }
        val strAmount = formatAmount.substring(0, firstValue + 1)
        // Drops a dot left at the end, so "3." becomes "3" and 0.0 ends as "0".
        val lastNonDot = strAmount.indexOfLast { charTest -> charTest != '.' }
        strAmount.substring(0, lastNonDot + 1)
    } else formatAmount
}

/**
 * For getting different language resources
 */
inline fun Context.localizedResources(locale: Locale): Resources {
    // The configuration is copied so setLocale leaves the context's own untouched; the returned
    // resources resolve strings for locale only.
    val configuration: Configuration = this.resources.configuration
    return with(configuration) {
        val conf = Configuration(configuration)
        conf.setLocale(locale)
        createConfigurationContext(conf).resources
    }
}

fun Context.startActivity(
    cls: Class<*>,
    init: (Intent) -> Unit = {}
) {
    val intent = Intent(this, cls)
    // Init lets callers add extras or flags before launch.
    init(intent)
    // Resolves to Context's member startActivity(Intent, Bundle?) with no options bundle, not back
    // to this extension.
    startActivity(intent, null)
}

fun Context?.openUrl(uri: Uri) {
    // A null context makes this a no-op.
    if (this == null) return
    try {
        val intent = Intent(
            Intent.ACTION_VIEW,
            uri
        )
        // Limits the match to activities that declare they can be opened from a browser link.
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        startActivity(intent)
    } catch (t: Throwable) {
        showToast(Toast.LENGTH_SHORT, this, getString(R.string.something_went_wrong))
    }
}

/**
 * Format in 03:02:41 (hh:mm:ss)
 */
inline fun Long.formatDuration(): String =
    String.format(
        "%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(this),
        TimeUnit.MILLISECONDS.toMinutes(this)
                - TimeUnit.HOURS.toMinutes(
            TimeUnit.MILLISECONDS.toHours(this)
        ),
        TimeUnit.MILLISECONDS.toSeconds(this)
                - TimeUnit.MINUTES.toSeconds(
            TimeUnit.MILLISECONDS.toMinutes(this)
        )
    )

fun View.singleClickListener(action: () -> Unit) {
    // Passes a fixed 1000 ms value and this view along with the action.
    setOnClickListener(SingleClickListener(1000L, this, action))
}

fun String.md5(): String {
    return try {
        val messageDigest = MessageDigest.getInstance("MD5")
        messageDigest.update(this.toByteArray())
        val digest = messageDigest.digest()
        val stringBuilder = StringBuilder()
        for (aMessageDigest: Byte in digest) {
            // Masking with 0xFF maps negative bytes into 0–255, so byte -1 becomes "ff".
            var h: String = Integer.toHexString(0xFF and aMessageDigest.toInt())
            // Pads single digits, so 10 gives "0a" and the 16-byte digest always yields 32 hex
            // chars.
            while (h.length < 2) {
                h = "0$h"
            }
            stringBuilder.append(h)
        }
        stringBuilder.toString()
    } catch (t: Throwable) {
        t.printStackTrace()
        ""
    }
}

inline fun showToast(duration: Int, context: Context?, text: CharSequence) =
    context?.let {
        Toast.makeText(
            it,
            text,
            duration
        ).show()
    }

inline fun Fragment?.showFragmentToast(message: Int, duration: Int) =
    this?.activity?.let {
        Toast.makeText(
            it,
            message,
            duration
        ).show()
    }

inline fun Fragment?.showFragmentMessage(text: CharSequence, duration: Int) =
    showToast(duration, this?.activity, text)

fun showShortToast(context: Context?, message: String) =
    showToast(Toast.LENGTH_LONG, context, message)

/**
 * The helpers above in the form callers use them: `Utility.x(receiver, ...)`.
 */
object Utility : KoinComponent {
    // Reads the top-level var on every access, so a reassignment shows here.
    val config: Gson
        get() = app.core.config

    // Fetched from Koin on each access rather than cached.
    val repository: AuthenticationRepository
        get() = get()

    fun appendHtmlText(view: AppCompatTextView, source: String) = view.appendHtmlText(source)

    fun sendEmail(context: Context, recipients: Array<String>, subject: String, message: String) =
        context.sendEmail(recipients, subject, message)

    fun urlDecode(text: String): String = text.urlDecode()

    // Behaves exactly like urlDecode.
    fun changeEncodeToDecode(text: String): String = text.urlDecode()

    fun dpToPx(value: Int, context: Context): Int = value.dpToPx(context)

    fun formatDecimal(value: Double?): String = value.formatDecimal()

    fun localizedResources(context: Context, locale: Locale): Resources = context.localizedResources(locale)

    fun startActivity(context: Context, targetActivity: Class<*>, init: (Intent) -> Unit = {}) =
        context.startActivity(targetActivity, init)

    // Behaves exactly like startActivity.
    fun launchActivity(context: Context, targetActivity: Class<*>, init: (Intent) -> Unit = {}) =
        context.startActivity(targetActivity, init)

    fun openUrl(context: Context?, uri: Uri) = context.openUrl(uri)

    fun formatDuration(millis: Long): String = millis.formatDuration()

    fun formatTimeAgo(context: Context, timestamp: Long): String? = AppUtils.getHistoryDateTime(context, timestamp)

    fun setSingleClickListener(view: View, action: () -> Unit) = view.singleClickListener(action)

    /** The MD5 hex of [text], or null when it cannot be computed. */
    fun md5(text: String): String? = text.md5().ifEmpty { null }

    /** The seed a key is made from: the MD5 hex of [text]. */
    fun keySeed(text: String): String? = md5(text)

    // The qualified name is needed: unqualified, the call would resolve to this member and
    // recurse.
    fun showToast(duration: Int, context: Context?, text: CharSequence) = app.core.showToast(duration, context, text)

    fun showFragmentToast(fragment: Fragment?, message: Int, duration: Int) =
        fragment.showFragmentToast(message, duration)

    fun showFragmentMessage(fragment: Fragment?, text: CharSequence, duration: Int) =
        fragment.showFragmentMessage(text, duration)

    // Qualified for the same reason as showToast.
    fun showShortToast(context: Context?, message: String) = app.core.showShortToast(context, message)
}
