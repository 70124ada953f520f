/*
 * Collects static helpers for text spans, the device ID, relative timestamps, image loading, app
 * launching and notification routing. Text sizing flows through spanAfterSeparator, which the dot
 * and Java-named overloads all reach. handleNotification maps a notification's entity type to an
 * activity, a dialog fragment, an offerwall or a URL, and logs any failure instead of throwing.
 * Several helpers use BaseApplication.instance as the context, so they need the application to
 * exist before they run. Each image call builds its own Coil ImageLoader, so loaders share no
 * memory cache.
 */
package app.core

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.util.Log
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import coil.ImageLoader
import coil.request.ImageRequest
import app.offers.details.OfferIdExtraSetter
import app.support.CalnoVex
import privonor.PrivonorManager
import app.offers3.OfferwallType
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.dalvovex.earn.money.app.BaseApplication
import com.dalvovex.earn.money.model.NotificationModel
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.ui.dashboard.activity.DashBoardActivity
import com.dalvovex.earn.money.ui.offer_details_v2.OfferDetailsV2Activity
import com.dalvovex.earn.money.ui.roulette.activity.RouletteActivity
import com.dalvovex.earn.money.ui.wallet.activity.WalletActivity
import com.dalvovex.earn.money.view.mafOfferwall.MafOfferwallActivity
import token.TokenFragment
import app.ui.clicks.DailyRewardsFragment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.graphics.drawable.toBitmap
import coil.request.SuccessResult

object AppUtils {

    /**
     * Example: "12.50" shows ".50" at 80% size, with the dot itself included in the smaller text.
     */
    fun String.spanAfterDot(): SpannableString {
        return spanAfterSeparator(".")
    }

    /**
     * The extension and this overload both compile to a static method taking one String, so the
     * JvmName keeps their JVM signatures from clashing.
     */
    @JvmName("spanTextAfterDot")
    fun spanAfterDot(text: String): SpannableString = text.spanAfterDot()

    @JvmName("spanTextAfterSeparator")
    fun spanAfterSeparator(text: String, character: String): SpannableString =
        text.spanAfterSeparator(character)

    /**
     * Only the first occurrence counts; for "1,234.5" with "." the index is 5 and the span covers
     * indices 5 to 7.
     */
    fun String.spanAfterSeparator(character: String): SpannableString {
        val index = this.indexOf(character)
        return if (index == -1) {
            SpannableString.valueOf(this) // separator not found
        } else {
            val spannable = SpannableString(this)
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge out of the shrunk
            // range.
            spannable.setSpan(
                RelativeSizeSpan(0.8f), // shrink to 80%
                index,
                this.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable
        }
    }

    @get:SuppressLint("HardwareIds")
    val androidId: String
        get() {
            // Both a null setting and a thrown exception come back as an empty string.
            return runCatching {
                Settings.Secure.getString(
                    BaseApplication.instance.contentResolver,
                    Settings.Secure.ANDROID_ID
                )
                    ?: ""
            }.getOrDefault("")
        }

    fun getHistoryDateTime(context: Context, timestamp: Long): String? {
        // Values under 10^12 are taken as seconds, so 1_700_000_000 becomes 1_700_000_000_000 ms,
        // while millisecond inputs pass through unchanged.
        val timestamp = if(timestamp<1000000000000) timestamp*1000 else timestamp
        val now = System.currentTimeMillis()
        // Future or non-positive times never produce a negative diff; they show the "long back"
        // text instead.
        if (timestamp > now || timestamp <= 0) return context.getString(R.string.long_back)
        val diff: Long = now - timestamp
        // Branches are checked in order. For example, 49 minutes gives "49" plus the min_ago text,
        // 75 minutes gives an_hour_ago, 3h10m gives "3" plus hour_ago, and 50 hours falls to the
        // last branch as 50/24 = 2 days.
        return when {
            diff < 60000 -> context.getString(R.string.just_now)
            diff < 2 * 60000 -> context.getString(R.string.a_min_ago)
            diff < 50 * 60000 -> "${(diff / 60000)} ${context.getString(R.string.min_ago)}"
            diff < 90 * 60000 -> context.getString(R.string.an_hour_ago)
            diff < 24 * 60 * 60000 -> "${(diff / (60 * 60000))} ${context.getString(R.string.hour_ago)}"
            diff < 48 * 60 * 60000 -> context.getString(R.string.yesterday)
            else -> "${diff / (24 * 60 * 60000)} ${context.getString(R.string.days_ago)}"
        }
    }

    fun launchApp(packageName: String): Boolean {
        // Returns false when anything in the lookup or the launch throws.
        return runCatching {
            val intent: Intent? =
                BaseApplication.instance.packageManager.getLaunchIntentForPackage(packageName)
            BaseApplication.instance.startActivity(intent)
        }.isSuccess
    }

    fun loadImage(imageView: AppCompatImageView, imageUrl: String?) {
        val imageLoader = ImageLoader.Builder(imageView.context).build()
        imageLoader.enqueue(ImageRequest.Builder(imageView.context).apply {
            crossfade(true)
            // The second call sets a 500 ms fade duration, which also turns crossfading on.
            crossfade(500)
            placeholder(R.drawable.no_image)
            error(R.drawable.no_image)
            dispatcher(Dispatchers.IO)
            data(imageUrl)
            target(imageView)

        }.build())
    }

    fun handleNotification(
        context: Context,
        fragmentManager: FragmentManager,
        notification: NotificationModel,
        isLoggedIn: Boolean,
        myPreferences: SecurePreferences
    ) {
        // An exception in any branch ends up at the onFailure log, while return@runCatching
        // quietly skips the wallet and spin-wheel branches for logged-out users.
        runCatching {
            // The type is lowercased, so "Wallet" matches too; null and unknown types fall through
            // without doing anything.
            when (notification.entityType?.lowercase()) {
                "wallet" -> {
                    if (!isLoggedIn) return@runCatching
                    context.startActivity(WalletActivity::class.java)
                }

                "offer" -> {
                    // Non-numeric ids are ignored, and the re-stringified id drops leading zeros,
                    // so "007" becomes "7".
                    notification.entityId?.toIntOrNull()?.let { offerId ->
                        context.startActivity(
                            OfferDetailsV2Activity::class.java,
                            OfferIdExtraSetter(offerId.toString())
                        )
                    }
                }

                "offerwall" -> {
                    notification.entityId?.let { value ->
                        runCatching {
                            // valueOf throws for unknown names; the inner runCatching turns that
                            // into INVALID, which the else branch ignores.
                            OfferwallType.valueOf(
                                value.lowercase().uppercase()
                            )
                        }.getOrDefault(OfferwallType.INVALID).let {
                            when (it) {
                                OfferwallType.PRIVONOR -> PrivonorManager.openOfferwall(
                                    context,
                                )

                                OfferwallType.CALNOVEX -> {
                                    // The offerwall is initialised with the stored user id just
                                    // before opening, and both calls use the application context.
                                    CalnoVex.init2(
                                        BaseApplication.instance,
                                        myPreferences.userId
                                    )
                                    CalnoVex.openOfferwall(BaseApplication.instance)
                                }

                                OfferwallType.MAF -> {
                                    context.startActivity(
                                        Intent(
                                            context,
                                            MafOfferwallActivity::class.java
                                        )
                                    )
                                }

                                else -> {

                                }
                            }
                        }
                    }
                }

                "url" -> {
                    notification.entityId?.let { url ->
                        val uri = url.toUri()
                        openUri(context, uri)
                    }
                }

                "url_with_token" -> {
                    notification.entityId?.let { url ->
                        TokenFragment().apply {
                            // The fragment reads the target under the key "URL".
                            arguments = bundleOf("URL" to url)
                            show(fragmentManager, tag)
                        }
                    }
                }


                "referral" -> {
                    // The tab changes only when the context is a DashBoardActivity; any other
                    // context makes the safe cast null, so nothing changes.
                    try {
                        (context as? DashBoardActivity)?.findViewById<BottomNavigationView>(R.id.bottomNavBarView)?.selectedItemId =
                            R.id.navigation_refer
                    } catch (e: Exception) {
                        Log.d("NotificationHandler", e.message.toString())
                    }

                }

                "daily_reward" -> {
                    // The fragment opens whatever the login state is, unlike the wallet and
                    // spin-wheel branches.
                    DailyRewardsFragment().apply {
                        show(fragmentManager, tag)
                    }
                }

                "spin_wheel" -> {
                    if (!isLoggedIn) return@runCatching
                    context.startActivity(RouletteActivity::class.java)
                }

            }
        }.onFailure {
            Log.d("NotificationHandler",it.message.toString())

        }
    }

    private fun openUri(context: Context, uri: Uri) = context.openUrl(uri)

    fun isAppInstalled(packageName: String, refresh: Boolean = false): Boolean =
        IncentUtils.containsPackage(packageName, refresh)

    /**
     * The fully qualified name calls the top-level function in package app.core rather than
     * recursing into this member.
     */
    fun showShortToast(context: Context?, message: String) = app.core.showShortToast(context, message)

    fun formatTtc(milliseconds: Long): String = IncentUtils.formatDuration(milliseconds)

    fun formatVoteCount(count: Int): String = IncentUtils.formatCount(count)

    /**
     * Same result as getHistoryDateTime, including the seconds-to-milliseconds scaling.
     */
    fun formatTimeAgo(context: Context, timestamp: Long): String? = getHistoryDateTime(context, timestamp)

    fun formatDecimal(value: Double?): String = value.formatDecimal()

    /**
     * Fetches the image at [uri] as a bitmap for a notification; null when it cannot be loaded.
     */
    suspend fun getNotificationIconFromUrl(uri: Uri): Bitmap? {
        val context = BaseApplication.instance
        val result = ImageLoader.Builder(context).build().execute(
            ImageRequest.Builder(context).data(uri).allowHardware(false).build()
        )
        // Error results are not SuccessResult, so they yield null.
        return (result as? SuccessResult)?.drawable?.toBitmap()
    }

    fun formatDate(input: Long?, format: String): String {
        if (input == null) return ""
        // Input is in seconds, unlike getHistoryDateTime, which also accepts milliseconds; 86_400
        // becomes 86_400_000 ms.
        val milliseconds: Long = input * 1000L
        // A fresh SimpleDateFormat per call is needed because the class is not thread-safe; the
        // English locale fixes month and day names, the default time zone applies, and an invalid
        // pattern throws IllegalArgumentException.
        val sdf: SimpleDateFormat = SimpleDateFormat(format, Locale.ENGLISH)
        val netDate: Date = Date(milliseconds)
        return sdf.format(netDate)
    }
}
