/*
 * Hides the daily-rewards Lottie view when its animation ends, so the view is shown only while it
 * plays; cancel, repeat and start events change nothing.
 */
package app.ui.clicks

import android.animation.Animator
import androidx.core.view.isVisible
import com.dalvovex.earn.money.two.databinding.FragmentDailyRewardsBinding

class LottieEndListener(private val binding: FragmentDailyRewardsBinding) :  Animator.AnimatorListener {
    override fun onAnimationEnd(animation: Animator) {
        binding.lottieView.isVisible = false
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }

    override fun onAnimationStart(animation: Animator) {

    }
}
