/*
 * Holds mutable balloon settings: icon gravity and drawable, text, arrow position, and paddings
 * and corner radius whose defaults come from DisplayHelper.dpToPx, truncated to Int.
 */
package app.balloon

import android.content.Context
import android.graphics.drawable.Drawable
import app.core.DisplayHelper
import com.skydoves.balloon.IconGravity

class BalloonConfig(context: Context) {

    var gravity: IconGravity = IconGravity.START

    var iconDrawable: Drawable? = null

    var paddingStart: Int = DisplayHelper.dpToPx(1, 28f).toInt()

    var paddingTop: Int = DisplayHelper.dpToPx(1, 28f).toInt()

    var cornerRadius: Int = DisplayHelper.dpToPx(1, 8f).toInt()

    var arrowPosition = -1

    var text = ""
}
