/*
 * Holds the decode and cache settings for one image request as an immutable value. equals compares
 * the fields one by one in declaration order, and compares the color space only on API 26 and
 * later. hashCode folds every field, including the color space, with the usual multiplier of 31.
 * toString prints the scale and the three cache policies as names instead of raw integers.
 */
package app.image.options

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ColorSpace
import android.os.Build
import ej.q_2
import z3.l_2
import app.support.ConversionUtils
import a4.ToStringHelper
import h0.HashUtils

public class Options(
@JvmField public val context: Context,

@JvmField public val config: Bitmap.Config,

/**
 * The color space. Below [Build.VERSION_CODES.O] it is ignored by [equals].
 */
@JvmField public val colorSpace: ColorSpace?,

@JvmField public val scale: Int,

@JvmField public val allowInexactSize: Boolean,

@JvmField public val allowRgb565: Boolean,

@JvmField public val premultipliedAlpha: Boolean,

@JvmField public val headers: q_2,

@JvmField public val parameters: l_2,

@JvmField public val memoryCachePolicy: Int,

@JvmField public val diskCachePolicy: Int,

@JvmField public val networkCachePolicy: Int,
) {

/**
 * Checks identity first, then returns false at the first field that differs. Two instances built
 * from the same Context with the same settings compare equal even when they are different objects.
 */
override fun equals(other: Any?): Boolean {
if (this === other) return true
if (other !is Options) return false
if (context != other.context) return false
if (config != other.config) return false
if (Build.VERSION.SDK_INT >= 26 && colorSpace != other.colorSpace) return false
if (scale != other.scale) return false
if (allowInexactSize != other.allowInexactSize) return false
if (allowRgb565 != other.allowRgb565) return false
if (premultipliedAlpha != other.premultipliedAlpha) return false
if (headers != other.headers) return false
if (parameters != other.parameters) return false
if (memoryCachePolicy != other.memoryCachePolicy) return false
if (diskCachePolicy != other.diskCachePolicy) return false
if (networkCachePolicy != other.networkCachePolicy) return false
return true
}

/**
 * Folds each field as result = 31 * result + fieldHash, in declaration order, and lets Int
 * overflow wrap silently. A null colorSpace adds 0, and the Int fields are hashed through
 * HashUtils.hashOf.
 */
override fun hashCode(): Int {
var result = context.hashCode()
result = 31 * result + config.hashCode()
result = 31 * result + (colorSpace?.hashCode() ?: 0)
result = 31 * result + HashUtils.hashOf(scale)
result = 31 * result + allowInexactSize.hashCode()
result = 31 * result + allowRgb565.hashCode()
result = 31 * result + premultipliedAlpha.hashCode()
result = 31 * result + headers.hashCode()
result = 31 * result + parameters.hashCode()
result = 31 * result + HashUtils.hashOf(memoryCachePolicy)
result = 31 * result + HashUtils.hashOf(diskCachePolicy)
result = 31 * result + HashUtils.hashOf(networkCachePolicy)
return result
}

/**
 * The scale and the cache policies are stored as Ints, so they go through name-lookup helpers to
 * be readable. Every other field is printed through its own toString.
 */
override fun toString(): String {
return "Options(" +
"context=$context, " +
"config=$config, " +
"colorSpace=$colorSpace, " +
"scale=${ToStringHelper.scaleName(scale)}, " +
"allowInexactSize=$allowInexactSize, " +
"allowRgb565=$allowRgb565, " +
"premultipliedAlpha=$premultipliedAlpha, " +
"headers=$headers, " +
"parameters=$parameters, " +
"memoryCachePolicy=${ConversionUtils.cachePolicyName(memoryCachePolicy)}, " +
"diskCachePolicy=${ConversionUtils.cachePolicyName(diskCachePolicy)}, " +
"networkCachePolicy=${ConversionUtils.cachePolicyName(networkCachePolicy)}" +
")"
}
}
