package referandearn

import androidx.core.view.isVisible
import com.dalvovex.earn.money.two.databinding.FragmentReferAndEarnBinding
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs

/**
 * Shows the collapsed code-and-share bar once the app bar has scrolled fully away, and hides it
 * again when the app bar comes back.
 */
class AppBarOffsetListener(
    private val binding: FragmentReferAndEarnBinding,
    private val fragment: ReferAndEarnFragment
) : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        if (!fragment.isAdded) return
        val collapsed = appBarLayout.totalScrollRange > 0 && abs(verticalOffset) >= appBarLayout.totalScrollRange
        binding.layoutReferralCodeAndShareCollapsed.root.isVisible = collapsed
    }
}
