/*
 * Declares the in-memory bitmap cache: lookup and storage by CacheKey, removal by bitmap, and
 * trimming by memory level.
 */
package app.image

import android.graphics.Bitmap

interface MemoryCache {

    fun get(key: CacheKey): CacheStore.Entry?

    fun set(key: CacheKey, bitmap: Bitmap, sampled: Boolean, size: Int)

    fun remove(bitmap: Bitmap): Boolean

    fun trimMemory(level: Int)
}
