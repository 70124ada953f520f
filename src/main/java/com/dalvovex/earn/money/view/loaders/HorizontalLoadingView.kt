/*
 * A loading panel that inflates a layout holding a Lottie animation and a text view, and lets
 * callers set its caption. The init block checks the animation view first and looks for the text
 * view only if the animation view was found. It throws with the resource name of whichever view is
 * missing before the binding is created.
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
import com.airbnb.lottie.LottieAnimationView
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.LayoutHorizontalLoadingScreenBinding
import app.ui.ViewFinder

class HorizontalLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {
    /**
     * Assigned only after both required children are confirmed present.
     */
    private val binding: LayoutHorizontalLoadingScreenBinding

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_horizontal_loading_screen, this, false)
        addView(view)
        var missingId = R.id.lottie_view
        val lottieView = ViewFinder.findChildViewById(view, R.id.lottie_view) as LottieAnimationView?
        val tvLoadingText =
            if (lottieView != null) {
                missingId = R.id.tv_loading_text
                ViewFinder.findChildViewById(view, R.id.tv_loading_text) as AppCompatTextView?
            } else {
                null
            }
        if (lottieView == null || tvLoadingText == null) {
            val resourceName = view.resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        binding = LayoutHorizontalLoadingScreenBinding.bind(view)
    }

    fun setLoadingTitle(string: String) {
        // Blank captions, including whitespace-only ones such as "  ", hide the text view and
        // return early, so the previous text stays in place while hidden.
        binding.tvLoadingText.isVisible = string.isNotBlank()
        if (string.isBlank()) {
            return
        }
        binding.tvLoadingText.text = string
    }

    fun setIcon(@DrawableRes icon: Int) {
    }

    fun setLottie(@RawRes lottie: Int) {
    }
}
