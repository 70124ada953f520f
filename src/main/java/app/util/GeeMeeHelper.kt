/*
 * Pairs a stateless class, which serves as a GeeMee callback and implements several unrelated
 * interfaces, with a companion of standalone static utilities. Most GeeMee callbacks only log or
 * do nothing. A successful init loads a banner, and a ready banner is shown and handed to
 * BannerViewHolder.viewCallback. The companion helpers do not depend on any instance, apart from
 * the marker instances they create. Among them, xor(x, y) delegates to the offset variant,
 * parseString goes through parseReader, and isMainThread sets mainThread on first use. setRadius
 * stores radius and flags on the drawable and always ends by calling updatePadding, so the
 * drawable's state and the padding stay in step.
 */
package app.util

import ai.geemee.GError
import ai.geemee.GeeMee
import ai.geemee.GeeMeeCallback
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import app.ads.BannerViewHolder
import com.dalvovex.earn.money.two.R
import d1.f1_2
import i9.o_2
import io.privonor.sdk.f2_2
import io.sentry.v_2
import java.io.IOException
import java.io.StringReader
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import json.model.n_2
import json.model.p_2
import json.model.r_2
import m7.ba_2
import m7.y9_2
import mc.j_2
import app.future.gd_2
import app.future.h5_2
import p4.e0_2
import r7.n3_2
import ui.l0_2
import ui.z_2
import vh.v0_2
import vh.w0_2
import zi.w_2

/**
 * The class has no instance fields, so its instances can be told apart only by reference.
 */
class GeeMeeHelper : GeeMeeCallback, f1_2, j_2, h5_2, e0_2, n3_2, w0_2, z6.c_2 {

    companion object {
        /**
         * Set by the first isMainThread call and compared by reference after that. It is not
         * volatile, so two threads may both set it, each to the same main-looper thread.
         */
        @JvmField
        var mainThread: Thread? = null

        /**
         * Volatile, so a handler assigned on one thread is visible to readers on other threads.
         */
        @Volatile
        @JvmField
        var mainHandler: Handler? = null

        @JvmField
        val pool = rb.b_2(4)

        /**
         * Code that reads values by position from this array depends on this order, so reordering
         * shifts which attribute each index refers to.
         */
        @JvmField
        val balloonAttrs = intArrayOf(
            R.attr.balloon_drawableBottom,
            R.attr.balloon_drawableEnd,
            R.attr.balloon_drawableHeight,
            R.attr.balloon_drawablePadding,
            R.attr.balloon_drawableSquareSize,
            R.attr.balloon_drawableStart,
            R.attr.balloon_drawableTintColor,
            R.attr.balloon_drawableTop,
            R.attr.balloon_drawableWidth,
        )

        /**
         * The four marker instances below carry no state and differ only by identity, so they must
         * stay separate objects and be compared with ===.
         */
        @JvmField
        val SENTINEL = GeeMeeHelper()

        @JvmField
        val TERMINAL = GeeMeeHelper()

        @JvmField
        val DESTROYED_LISTENER = GeeMeeHelper()

        @JvmField
        val DEFAULT_CALLBACK = GeeMeeHelper()

        @JvmField
        val NULL_SYMBOL = w6.b_2(6, "NULL")

        @JvmField
        val INSTANCE = GeeMeeHelper()

        /**
         * Clears the half-open range [fromIndex, toIndex). When fromIndex >= toIndex it does
         * nothing. An index outside the array throws ArrayIndexOutOfBoundsException partway
         * through, after the earlier slots are already cleared.
         */
        @JvmStatic
        fun fillNulls(fromIndex: Int, toIndex: Int, array: Array<Any?>) {
            for (index in fromIndex until toIndex) {
                array[index] = null
            }
        }

        /**
         * Builds one result from the task's state: xh.h.a of the exception when h reports one,
         * otherwise the value from k. In dispatched mode the result goes straight to delegate.c.
         * In undispatched mode it calls w_2.c with the delegate's context and countOrElement, runs
         * the inner continuation's c with the result, and then calls w_2.a with the value w_2.c
         * returned.
         */
        @JvmStatic
        fun resume(task: l0_2<*>, delegate: bi.d_2<Any?>, undispatched: Boolean) {
            val state = task.n()
            val exception = task.h(state)
            val result: Any?
            if (exception != null) {
                // The exception is not thrown here. Both branches end in a single value that is
                // passed to c below.
                result = xh.h.a(exception)
            } else {
                result = task.k(state)
            }
            if (undispatched) {
                // Undispatched mode requires delegate to be a zi.g_2. Any other type throws
                // ClassCastException before the context is touched.
                val continuation = delegate as zi.g_2<Any?>
                val inner = continuation.v
                val countOrElement = continuation.x
                val context = inner.e()
                val oldValue = w_2.c(context, countOrElement)
                // Only an updated thread context needs an undispatched completion to restore it.
                val completion = if (oldValue !== w_2.a) {
                    ui.w_2.c(inner, context, oldValue)
                } else {
                    null
                }
                // The finally block runs whether c returns or throws. w_2.a is skipped only when a
                // completion exists and its j0() returns false.
                try {
                    continuation.v.c(result)
                } finally {
                    if (completion == null || completion.j0()) {
                        w_2.a(context, oldValue)
                    }
                }
            } else {
                delegate.c(result)
            }
        }

        // Encodes the value as a duration: nanoseconds when they fit, otherwise milliseconds with the low bit set.
        @JvmStatic
        fun toDuration(value: Int, unit: ti.c_2): Long {
            val result: Long
            if (unit <= ti.c_2.SECONDS) {
                result = bh.a_2.r(value.toLong(), unit, ti.c_2.NANOSECONDS) shl 1
            } else {
                val longValue = value.toLong()
                val nanos = ti.c_2.NANOSECONDS
                val maxValue = bh.a_2.r(4611686018426999999L, nanos, unit)
                if (longValue in -maxValue..maxValue) {
                    result = bh.a_2.r(longValue, unit, nanos) shl 1
                } else {
                    val millis = ti.c_2.MILLISECONDS
                    result = (pi.g_2.R(millis.r.convert(longValue, unit.r), -4611686018427387903L, 4611686018427387903L) shl 1) + 1L
                }
            }
            return result
        }

        /**
         * Reads len bytes from the current positions of x and y and writes their xor at output's
         * position, advancing all three positions by len. Because the length check comes first, a
         * buffer that is too short throws before anything is read or written.
         */
        @JvmStatic
        fun xor(output: ByteBuffer, x: ByteBuffer, y: ByteBuffer, len: Int) {
            if (len < 0 || x.remaining() < len || y.remaining() < len || output.remaining() < len) {
                throw IllegalArgumentException("That combination of buffers, offsets and length to xor result in out-of-bond accesses.")
            }
            for (i in 0 until len) {
                output.put((x.get().toInt() xor y.get().toInt()).toByte())
            }
        }

        @JvmStatic
        fun xor(xOffset: Int, yOffset: Int, len: Int, x: ByteArray, y: ByteArray): ByteArray {
            // The check is written as size - len < offset rather than offset + len > size, so the
            // sum cannot overflow. For example, with x.size 10, len 4 and xOffset 7: 10 - 4 = 6 <
            // 7, so it throws, because bytes 7 to 10 would run past the end.
            if (len < 0 || x.size - len < xOffset || y.size - len < yOffset) {
                throw IllegalArgumentException("That combination of buffers, offsets and length to xor result in out-of-bond accesses.")
            }
            val result = ByteArray(len)
            for (i in 0 until len) {
                result[i] = (x[i + xOffset].toInt() xor y[i + yOffset].toInt()).toByte()
            }
            return result
        }

        /**
         * Checks the lengths of x and y and executes xor operation.
         */
        @JvmStatic
        fun xor(x: ByteArray, y: ByteArray): ByteArray {
            // Mismatched lengths throw instead of truncating to the shorter array. Two empty
            // arrays give an empty result.
            if (x.size != y.size) {
                throw IllegalArgumentException("The lengths of x and y should match.")
            }
            return xor(0, 0, x.size, x, y)
        }

        @JvmStatic
        fun last(list: ArrayList<*>): Any? {
            if (list.isEmpty()) {
                throw NoSuchElementException()
            }
            return list[list.size - 1]
        }

        @JvmStatic
        fun checkNotNullEntry(key: Any?, value: Any?) {
            if (key == null) {
                throw NullPointerException("null key in entry: null=$value")
            }
            if (value == null) {
                throw NullPointerException("null value in entry: $key=null")
            }
        }

        @JvmStatic
        fun isMainThread(): Boolean {
            // Lazily cache the main thread.
            if (mainThread == null) {
                mainThread = Looper.getMainLooper().thread
            }
            // Each thread has exactly one Thread object, so reference comparison identifies the
            // main thread.
            return Thread.currentThread() === mainThread
        }

        @JvmStatic
        fun isValidUtf8(bytes: ByteArray, limit: Int): Boolean {
            var index = 0
            // Skip the leading ASCII bytes.
            while (index < limit && bytes[index] >= 0) {
                index++
            }
            while (index < limit) {
                val byte1 = bytes[index++].toInt()
                if (byte1 >= 0) {
                    continue
                }
                if (byte1 < -32) {
                    // Two-byte form.
                    if (index >= limit) {
                        return false
                    }
                    // byte1 < -62 catches 0x80..0xC1, that is, a stray continuation byte or an
                    // overlong two-byte lead.
                    if (byte1 < -62 || bytes[index++] > -65) {
                        return false
                    }
                } else if (byte1 < -16) {
                    // Three-byte form; rejects overlong encodings and surrogates.
                    if (index >= limit - 1) {
                        // When fewer than two bytes remain after the lead, gd_2.a decides on the
                        // tail, and the input is accepted only if it returns 0.
                        return gd_2.a(bytes, index, limit) == 0
                    }
                    val byte2 = bytes[index++].toInt()
                    // A lead of -32 (0xE0) needs byte2 >= -96 (0xA0). A lead of -19 (0xED) needs
                    // byte2 < -96.
                    if (byte2 > -65 ||
                        (byte1 == -32 && byte2 < -96) ||
                        (byte1 == -19 && byte2 >= -96) ||
                        bytes[index++] > -65
                    ) {
                        return false
                    }
                } else {
                    // Four-byte form; rejects overlong encodings and code points above U+10FFFF.
                    if (index >= limit - 2) {
                        return gd_2.a(bytes, index, limit) == 0
                    }
                    val byte2 = bytes[index++].toInt()
                    if (byte2 > -65 ||
                        (byte2 + 112 + (byte1 shl 28)) shr 30 != 0 ||
                        bytes[index++] > -65 ||
                        bytes[index++] > -65
                    ) {
                        return false
                    }
                }
            }
            return true
        }

        @JvmStatic
        fun newStringBuilder(str: String): StringBuilder {
            return StringBuilder().append(str)
        }

        @JvmStatic
        fun toBundles(events: ArrayList<*>): ArrayList<Bundle> {
            val bundles = ArrayList<Bundle>()
            for (item in events) {
                val event = item as o_2
                val bundle = Bundle()
                bundle.putInt("event_type", event.a())
                bundle.putLong("event_timestamp", event.b())
                bundles.add(bundle)
            }
            return bundles
        }

        @JvmStatic
        fun openUrl(context: Context, url: String, packageName: String?): Boolean {
            val intent = Intent("android.intent.action.VIEW", Uri.parse(url))
            // NEW_TASK | SINGLE_TOP | CLEAR_TOP
            intent.addFlags(872415232)
            if (!f2_2.b(packageName)) {
                intent.setPackage(packageName)
            }
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
                return true
            }
            return false
        }

        @JvmStatic
        fun logTask(task: hj.a_2, queue: hj.c_2, message: String) {
            val logger = hj.d_2.i
            val queueName = queue.f
            val padded = String.format("%-22s", message)
            logger.fine(queueName + " " + padded + ": " + task.c)
        }

        @JvmStatic
        fun checkProvidesNotNull(obj: Any?) {
            if (obj == null) {
                throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
            }
        }

        @JvmStatic
        fun checkParallelism(parallelism: Int) {
            require(parallelism >= 1) { "Expected positive parallelism level, but got $parallelism" }
        }

        @JvmStatic
        fun concat(vararg arrays: ByteArray): ByteArray {
            var size = 0
            for (array in arrays) {
                // Both size and array.size are >= 0, so this check guards the addition.
                if (size > Int.MAX_VALUE - array.size) {
                    throw GeneralSecurityException("exceeded size limit")
                }
                size += array.size
            }
            val res = ByteArray(size)
            var pos = 0
            for (array in arrays) {
                System.arraycopy(array, 0, res, pos, array.size)
                pos += array.size
            }
            return res
        }

        @JvmStatic
        fun matchesAny(value: String, patterns: List<*>): Boolean {
            if (patterns.isEmpty()) {
                return false
            }
            for (item in patterns) {
                val pattern = item as String
                if (value.contains(pattern)) {
                    return true
                }
                try {
                    if (Regex(pattern).matches(value)) {
                        return true
                    }
                } catch (e: Exception) {
                    // Patterns that are not valid regular expressions are skipped.
                }
            }
            return false
        }

        @JvmStatic
        fun equal(a: Any?, b: Any?): Boolean {
            return a === b || (a != null && a == b)
        }

        @JvmStatic
        fun constantTimeEquals(x: ByteArray?, y: ByteArray?): Boolean {
            if (x == null || y == null) {
                return false
            }
            if (x.size != y.size) {
                return false
            }
            var result = 0
            for (i in x.indices) {
                result = result or (x[i].toInt() xor y[i].toInt())
            }
            return result == 0
        }

        @JvmStatic
        fun formatDuration(duration: Long): String =
            String.format(
                "%6s",
                when {
                    duration <= -999_500_000 -> "${(duration - 500_000_000) / 1_000_000_000} s "
                    duration <= -999_500 -> "${(duration - 500_000) / 1_000_000} ms"
                    duration <= 0 -> "${(duration - 500) / 1_000} \u00b5s"
                    duration < 999_500 -> "${(duration + 500) / 1_000} \u00b5s"
                    duration < 999_500_000 -> "${(duration + 500_000) / 1_000_000} ms"
                    else -> "${(duration + 500_000_000) / 1_000_000_000} s "
                }
            )

        @JvmStatic
        fun className(obj: Any?): String? {
            if (obj == null) {
                return null
            }
            val canonicalName = obj.javaClass.canonicalName
            if (canonicalName != null) {
                return canonicalName
            }
            return obj.javaClass.simpleName
        }

        @JvmStatic
        fun handleUncaughtCoroutineException(context: bi.f_2, exception: Throwable) {
            for (handler in zi.e_2.a as List<z_2>) {
                try {
                    handler.W(context, exception)
                } catch (handlerError: Throwable) {
                    val error: Throwable
                    if (exception === handlerError) {
                        error = exception
                    } else {
                        error = RuntimeException("Exception while trying to handle coroutine exception", handlerError)
                        b7.b_2.q(error, exception)
                    }
                    val thread = Thread.currentThread()
                    thread.uncaughtExceptionHandler.uncaughtException(thread, error)
                }
            }
            try {
                // Any failure from b7.b_2.q is swallowed, so the final report below still happens.
                b7.b_2.q(exception, zi.f_2(context))
            } catch (e: Throwable) {
            }
            val thread = Thread.currentThread()
            thread.uncaughtExceptionHandler.uncaughtException(thread, exception)
        }

        @JvmStatic
        fun parametersOf(vararg values: Any?): hk.a_2 {
            return hk.a_2(yh.i_2.Z(values))
        }

        @JvmStatic
        fun parseReader(reader: sc.a_2): n_2 {
            val lenient = reader.s
            reader.s = true
            try {
                return af.d_2.s(reader)
            } catch (e: StackOverflowError) {
                throw r_2("Failed parsing JSON source: $reader to Json", e)
            } catch (e: OutOfMemoryError) {
                throw r_2("Failed parsing JSON source: $reader to Json", e)
            } finally {
                reader.s = lenient
            }
        }

        @JvmStatic
        fun parseString(json: String): n_2 {
            val reader = StringReader(json)
            try {
                val jsonReader = sc.a_2(reader)
                val element = parseReader(jsonReader)
                // 10 is the end-of-document token.
                if (element !is p_2 && jsonReader.u0() != 10) {
                    throw kc.u("Did not consume the entire document.")
                }
                return element
            } catch (e: sc.c_2) {
                // Reader errors are mapped: sc.c_2 and NumberFormatException become kc.u, and
                // IOException becomes kc.o_2.
                throw kc.u(e)
            } catch (e: IOException) {
                throw kc.o_2(e)
            } catch (e: NumberFormatException) {
                throw kc.u(e)
            }
        }

        // Adds an empty animator spanning the longest animation so the set lasts that long.
        @JvmStatic
        fun playTogetherWithDuration(set: AnimatorSet, animators: ArrayList<Animator>) {
            val size = animators.size
            var totalDuration = 0L
            for (i in 0 until size) {
                val animator = animators[i]
                val startDelay = animator.startDelay
                // Each animator spans its duration plus its start delay. For example, 300 with
                // delay 100 and 350 with no delay give a 400 spacer.
                totalDuration = Math.max(totalDuration, animator.duration + startDelay)
            }
            val spacer: Animator = ValueAnimator.ofInt(0, 0)
            spacer.duration = totalDuration
            // This modifies the caller's list, which keeps the spacer at index 0 after the call.
            animators.add(0, spacer)
            set.playTogether(animators)
        }
    }

    /**
     * Stores the radius and the owner's useCompatPadding and preventCornerOverlap flags in the
     * drawable's e, f and g. When any of them differs, it then calls c(null) and invalidates.
     * Padding is recomputed on every call, even when nothing changed.
     */
    fun setRadius(
        owner: e0.b_2,
        radius: Float,
    ) {
        val delegate = owner as e0.a_2.a
        val drawable = delegate.a as e0.c_2
        val useCompatPadding: Boolean = delegate.`this$0`.useCompatPadding
        val preventCornerOverlap: Boolean = delegate.`this$0`.preventCornerOverlap
        if (radius != drawable.e || drawable.f != useCompatPadding || drawable.g != preventCornerOverlap) {
            drawable.e = radius
            drawable.f = useCompatPadding
            drawable.g = preventCornerOverlap
            drawable.c(null)
            drawable.invalidateSelf()
        }
        updatePadding(delegate)
    }

    /**
     * Without useCompatPadding, every side gets 0. Otherwise horizontal padding is radius, plus (1
     * - e0.d_2.a) times maxElevation when preventCornerOverlap is set. Vertical padding comes from
     * e0.d_2.a with the same inputs. Both are rounded up, so a radius of 8.2 without overlap
     * prevention gives 9 on left and right.
     */
    fun updatePadding(owner: e0.b_2) {
        val delegate = owner as e0.a_2.a
        if (!delegate.`this$0`.useCompatPadding) {
            delegate.a(0, 0, 0, 0)
            return
        }
        val backgroundDrawable = delegate.a as e0.c_2
        val radius: Float = backgroundDrawable.e
        val maxElevation: Float = backgroundDrawable.a
        val hPadding: Float
        if (delegate.`this$0`.preventCornerOverlap) {
            hPadding = ((1.0 - e0.d_2.a) * maxElevation + radius).toFloat()
        } else {
            hPadding = radius
        }
        val horizontal = Math.ceil(hPadding.toDouble()).toInt()
        val vertical = Math.ceil(
            e0.d_2.a(
                radius,
                maxElevation,
                delegate.`this$0`.preventCornerOverlap
            )
                .toDouble()
        ).toInt()
        delegate.a(horizontal, vertical, horizontal, vertical)
    }

    override fun a(): Int? {
        return -1
    }

    /**
     * Scales the value p4.o_2.d reads and rounds to the nearest integer, so 2.5 with scale 1.5
     * gives 3.75, which rounds to 4.
     */
    override fun h(
        reader: q4.c_2,
        scale: Float,
    ): Any = Math.round(p4.o_2.d(reader) * scale)

    /**
     * Each call returns a new LinkedHashSet, which iterates in insertion order.
     */
    override fun m(): Any =
        LinkedHashSet<Any?>()

    /**
     * This callback and the other failure, init-failure and interstitial-open callbacks only log
     * under the tag GeeMee.Debug. They include placementId and the error's msg where given, and a
     * null error prints as null.
     */
    override fun onBannerClick(placementId: String?) {
        Log.d("GeeMee.Debug", "Banner clicked $placementId")
    }

    override fun onBannerLoadFailed(placementId: String?, error: GError?) {
        Log.d("GeeMee.Debug", "Banner load failed $placementId, ${error?.msg}")
    }

    override fun onBannerReady(placementId: String?) {
        Log.d("GeeMee.Debug", "Banner ready $placementId")
        // When viewCallback is null, ?. skips the whole call, so showBanner is not evaluated and
        // no banner is shown.
        BannerViewHolder.viewCallback?.F(
            GeeMee.showBanner("YOUR_PLACEMENT_ID")
        )
    }

    override fun onBannerShowFailed(placementId: String?, error: GError?) {
        Log.d("GeeMee.Debug", "Banner show failed $placementId ${error?.msg}")
    }

    override fun onInitFailed(error: GError?) {
        Log.d("GeeMee.Debug", "Init failed ${error?.msg}")
    }

    override fun onInitSuccess() {
        Log.d("GeeMee.Debug", "Init Success")
        // A successful init leads to onBannerReady, which then shows the banner.
        GeeMee.loadBanner("YOUR_PLACEMENT_ID")
    }

    override fun onInterstitialOpen(placementId: String?) {
        Log.d("GeeMee.Debug", "Interstitial open $placementId ")
    }

    /**
     * Wall-clock time, which moves if the system clock is changed.
     */
    fun currentTimeMillis(): Long {
        return System.currentTimeMillis()
    }

    override fun flagValue(): Any? {
        // Reads y9_2.s.get() on every call. Anything other than a ba_2 throws ClassCastException.
        return (y9_2.s.get() as ba_2).I()
    }

    /**
     * Every override from here to the end does nothing, apart from returning null or false where a
     * value is required.
     */
    override fun c(p: v0_2) {
    }

    override fun close() {

    }

    override fun d(view: View) {
    }

    override fun e() {
    }

    override fun f(v: v0_2, req: MutableList<Any?>?, size: v_2?): io.sentry.h? {
        return null
    }

    override fun isRunning(): Boolean {
        return false
    }

    override fun onInterstitialClose(placementId: String?) {

    }

    override fun onInterstitialOpenFailed(placementId: String?, error: GError?) {
    }

    override fun onOfferWallClose(placementId: String?) {

    }

    override fun onOfferWallOpen(placementId: String?) {

    }

    override fun onOfferWallOpenFailed(placementId: String?, error: GError?) {

    }

    override fun onUserCenterClose(placementId: String?) {

    }

    override fun onUserCenterOpen(placementId: String?) {

    }

    override fun onUserCenterOpenFailed(placementId: String?, error: GError?) {
    }

    override fun onUserInteraction(message: String?, status: String?) {
    }

    override fun start() {
    }

}
