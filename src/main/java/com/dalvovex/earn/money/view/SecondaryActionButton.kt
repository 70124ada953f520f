/*
 * A MaterialButton with a custom outlined background that can swap its label for a spinning
 * progress icon and back. The setText override records every non-empty label in lastText, so
 * setLoading(true) can blank the text and setLoading(false) can put back the label shown before
 * loading.
 */
package com.dalvovex.earn.money.view

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import app.core.Utility
import com.google.android.material.button.MaterialButton
import com.dalvovex.earn.money.two.R

class SecondaryActionButton(context: Context, attrs: AttributeSet?) : MaterialButton(context, attrs) {
    /**
     * Initialised after the superclass constructor, so it starts with the label set in XML; the
     * setText override keeps it current from then on.
     */
    private var lastText: CharSequence? = text

    private val loadingDrawable =
        CircularProgressDrawable(context).apply {
            setColorSchemeColors(ContextCompat.getColor(context, R.color.colorPrimaryVariant))
            strokeWidth = 6f
        }

    init {
        // Cleared so the material tint does not recolour the drawable set on the next line.
        backgroundTintList = null
        background = ContextCompat.getDrawable(context, R.drawable.secondary_button_background)
        isAllCaps = false
        setTextColor(ColorStateList.valueOf(ResourcesCompat.getColor(resources, R.color.colorPrimaryVariant, null)))
    }

    fun setLoading(loading: Boolean) {
        if (loading) {
            text = ""
            loadingDrawable.start()
            icon = loadingDrawable
            iconSize = Utility.dpToPx(20, context)
            iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
            // Disabled while the spinner shows, so the action cannot be triggered again until
            // loading ends.
            isEnabled = false
        } else {
            loadingDrawable.stop()
            text = lastText
            icon = null
            isEnabled = true
        }
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)

        if (!text.isNullOrEmpty()) {
            lastText = text
        }
    }
}
