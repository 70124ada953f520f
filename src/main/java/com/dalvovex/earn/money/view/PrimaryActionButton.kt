/*
 * MaterialButton with a fixed gradient background and white text that can switch into a loading
 * state. In that state the label is cleared, a white circular spinner replaces the icon, and the
 * button is disabled. The setText override remembers the last non-empty label so that leaving the
 * loading state can put the label back. It also keeps the icon that was shown before loading.
 */
package com.dalvovex.earn.money.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.google.android.material.button.MaterialButton
import com.dalvovex.earn.money.two.R
import app.core.Utility

class PrimaryActionButton(context: Context, attrs: AttributeSet?) : MaterialButton(context, attrs) {
    /**
     * Label restored by setLoading(false). The setText override updates it, but only for non-empty
     * text.
     */
    var previousText: CharSequence? = text
    private var originalIcon: Drawable? = null
    private val loadingDrawable: CircularProgressDrawable = CircularProgressDrawable(context).apply {
        setColorSchemeColors(ContextCompat.getColor(context, R.color.white))
        strokeWidth = 6f
    }

    init {
        // The tint is cleared so the gradient drawable set next is shown as is, not tinted by the
        // Material theme.
        backgroundTintList = null
        this.background = ContextCompat.getDrawable(context, R.drawable.gradient_light_card)
        this.isAllCaps = false
        this.setTextColor(ContextCompat.getColor(context, R.color.white))
    }

    fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            // This goes through the setText override, so the empty string does not replace
            // previousText.
            text = ""

            // Save the current icon and update it to loadingDrawable
            if (!loadingDrawable.isRunning) originalIcon = icon
            loadingDrawable.start()

            this.setIcon(loadingDrawable)
            this.iconSize = Utility.dpToPx(20, context)
            this.iconGravity = ICON_GRAVITY_TEXT_START
            isEnabled = false
            // These size, corner and inset values are not reset by setLoading(false), so they stay
            // after the first loading state.
            this.minHeight = Utility.dpToPx(54, context)
            this.cornerRadius = Utility.dpToPx(6, context)
            this.insetTop = Utility.dpToPx(0, context)
            this.insetBottom = Utility.dpToPx(0, context)
        } else {
            // The icon size becomes 24dp whatever it was before loading.
            loadingDrawable.stop()
            text = previousText
            this.setIcon(originalIcon)
            this.iconSize = Utility.dpToPx(24, context)
            isEnabled = true
        }
    }

    fun setOnClickAction(action: () -> Unit) {
        setOnClickListener { action() }
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
        // Null or empty text is ignored, so clearing the label never loses the text to restore.
        if(text.isNullOrEmpty().not()) {
            this.previousText = text
        }
    }
}
