/*
 * Helpers that rasterise a drawable to a fixed pixel size and apply an optional single-color tint.
 */
package app.ui.anim

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.DrawableCompat

object DrawableUtils {

    fun drawToBitmapDrawable(
        drawable: Drawable,
        context: Context,
        widthPx: Int?,
        heightPx: Int?
    ): Drawable {
        // Both sizes are needed; otherwise the drawable is returned as is, unscaled.
        if (widthPx == null || heightPx == null) return drawable

        val bitmap = Bitmap.createBitmap(
            widthPx,
            heightPx,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // Mutates the caller's drawable bounds so it fills the whole bitmap.
        drawable.setBounds(0, 0, widthPx, heightPx)
        drawable.draw(canvas)

        return BitmapDrawable(context.resources, bitmap)
    }

    fun tintDrawable(drawable: Drawable, tintColor: Int?) {
        // A null color leaves any existing tint untouched.
        tintColor ?: return
        DrawableCompat.setTintList(drawable, ColorStateList.valueOf(tintColor))
    }
}
