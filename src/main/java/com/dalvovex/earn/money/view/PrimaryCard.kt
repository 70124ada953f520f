/*
 * Rounded dark-gradient ConstraintLayout that adds a full-size LottieAnimationView, hidden by
 * default, for subclasses or callers to show.
 */
package com.dalvovex.earn.money.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.dalvovex.earn.money.two.R

open class PrimaryCard(
    context: Context,
    attributeSet: AttributeSet?
) : ConstraintLayout(context, attributeSet) {
    lateinit var lottieView: LottieAnimationView

    init {
        lottieView = LottieAnimationView(context).apply {
            visibility = GONE
        }
        // This clips children, including the Lottie view, to the outline of the rounded
        // background.
        clipToOutline = true
        setBackgroundResource(R.drawable.gradient_dark_card_rounded)
        addView(lottieView, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ))
    }
}
