/*
 * Wraps the vertical loading screen layout as its single child and lets callers set its caption,
 * show a drawable, or loop a raw Lottie animation. Every setter goes through the binding built in
 * init.
 */
package com.dalvovex.earn.money.view.loaders

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.LayoutVerticalLoadingScreenBinding

class VerticalLoadingView(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs) {
    private val binding: LayoutVerticalLoadingScreenBinding

    init {
        // attachToRoot is false, so the inflated root comes back for binding and is then added as
        // a child by hand.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_vertical_loading_screen, this, false)
        addView(view)
        // These lookups throw with the resource name if either required child is missing, before
        // bind runs.
        val lottieView = ViewBindings.findChildViewById<LottieAnimationView>(view, R.id.lottie_view)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.lottie_view)
            )
        val tvLoadingText = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_loading_text)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.tv_loading_text)
            )
        // bind wraps the view that is already added and does not inflate again.
        binding = LayoutVerticalLoadingScreenBinding.bind(view)
    }

    fun setLoadingTitle(string: String) {
        // A blank string hides the caption and returns early, so the earlier text stays in the
        // hidden view.
        binding.tvLoadingText.isVisible = !string.isBlank()
        if (string.isBlank()) return
        binding.tvLoadingText.text = string
    }

    fun setIcon(@DrawableRes res: Int) {
        binding.lottieView.setImageResource(res)
    }

    fun setLottie(@RawRes res: Int) {
        // repeatCount is set after playAnimation is called. INFINITE keeps the animation looping
        // until something stops it.
        binding.lottieView.setAnimation(res)
        binding.lottieView.playAnimation()
        binding.lottieView.repeatCount = LottieDrawable.INFINITE
    }
}
