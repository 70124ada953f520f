/*
 * Custom frame view that inflates daily_reward into itself. It checks that the two Lottie views
 * exist, then exposes the generated binding.
 */
package com.dalvovex.earn.money.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.DailyRewardBinding

class DailyRewardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    val binding: DailyRewardBinding

    init {
        val inflater = LayoutInflater.from(context)
        // The layout is inflated with attachToRoot set to false and then added explicitly, so its
        // root becomes the single child of this FrameLayout.
        val rootView = inflater.inflate(R.layout.daily_reward, this, false)
        addView(rootView)

        // These lookups only verify that the views exist. A missing ID throws with the resource
        // name, so a mismatched layout fails at construction.
        val iconView = ViewBindings.findChildViewById<LottieAnimationView>(rootView, R.id.iconView)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.iconView))
        val lottieView = ViewBindings.findChildViewById<LottieAnimationView>(rootView, R.id.lottieView)
            ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(R.id.lottieView))
        binding = DailyRewardBinding.bind(rootView)
    }
}
