/*
 * Random2 derives uniform values in a half-open range from two abstract sources, nextInt and
 * nextBits. The Default companion picks one RandomImpl once, from the SDK version, and forwards
 * all three calls to it, bypassing the base range logic.
 */
package app.random

import platform.PlatformRandom
import sdk.SdkVersion
import java.io.Serializable

abstract class Random2 {

    companion object Default : Random2(), Serializable {
        private val platformImpl: RandomImpl = run {
            val sdkVersion = SdkVersion.Holder.sdkVersion
            // unknown or API 34+ uses the platform implementation, older versions the fallback
            if (sdkVersion == null || sdkVersion >= 34) PlatformRandom() else FallbackRandom()
        }

        override fun nextInt(): Int = platformImpl.nextInt()
        override fun nextBits(bitCount: Int): Int = platformImpl.nextBits(bitCount)
        override fun nextIntRange(from: Int, until: Int): Int = platformImpl.nextIntRange(from, until)
    }

    open fun nextIntRange(from: Int, until: Int): Int {
        if (until <= from) {
            throw IllegalArgumentException("Random range is empty: [$from, $until).")
        }

        // Overflows to a negative value when the span exceeds Int.MAX_VALUE, e.g. [-2,
        // Int.MAX_VALUE); the final branch handles that case.
        val range = until - from
        if (range > 0 || range == Int.MIN_VALUE) {
            return if (range and -range == range) {
                // Power of two: range 8 has 28 leading zeros, so 3 bits give exactly 0..7.
                val bitCount = 31 - range.countLeadingZeroBits()
                from + nextBits(bitCount)
            } else {
                // reject values from the incomplete last bucket so the result stays uniform
                var n: Int
                do {
                    // Non-negative 31-bit value; the loop test overflows negative only when bits
                    // falls in the final partial bucket.
                    val bits = nextInt() ushr 1
                    n = bits % range
                } while (bits - n + (range - 1) < 0)
                from + n
            }
        } else {
            // Generate a random number from the full integer range
            while (true) {
                // Each draw lands in the span with probability above one half.
                val rnd: Int = nextInt()
                if (rnd in from until until) {
                    return rnd
                }
            }
        }
    }

    abstract fun nextBits(bitCount: Int): Int

    abstract fun nextInt(): Int
}
