/*
 * Hosts the games screen by inflating its layout, checking that the back button, fragment
 * container and title text exist, and binding them. On a fresh start it adds a GamesFragment to
 * the container. If a required child is absent, it throws a NullPointerException naming that
 * view's resource. initViews reads binding, so it must run only after onCreate has bound the
 * layout.
 */
package com.dalvovex.earn.money.ui.games.activity

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentContainerView
import app.base.BaseActivity
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.ActivityGamesBinding
import com.dalvovex.earn.money.ui.games.fragment.GamesFragment
import app.core.ViewFinder

class GamesActivity : BaseActivity() {
    private lateinit var binding: ActivityGamesBinding

    companion object {
        private const val DEFAULT_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_games, null, false)
        // Id reported when a required child view is missing
        var missingId = R.id.btn_back
        // missingId starts at btn_back, so a missing back button is reported under that id without
        // another assignment.
        val btnBack = ViewFinder.findChildViewById(view, R.id.btn_back) as AppCompatImageButton?
        if (btnBack != null) {
            val fragmentContainer =
                ViewFinder.findChildViewById(view, R.id.fragment_container) as FragmentContainerView?
            if (fragmentContainer != null) {
                missingId = R.id.tvGames
                val tvGames = ViewFinder.findChildViewById(view, R.id.tvGames) as AppCompatTextView?
                if (tvGames != null) {
                    binding = ActivityGamesBinding.bind(view)
                    setContentView(binding.root)
                    // After recreation the fragment manager restores the existing GamesFragment,
                    // so adding one again would stack a second copy.
                    if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.fragment_container, GamesFragment())
                        .commit()
                    return
                }
            } else {
                missingId = R.id.fragment_container
            }
        }
        // Reached only when a lookup fails, and missingId then holds the first absent id in check
        // order. For example, if the container exists but tvGames is absent, it names tvGames.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initViews() {
        binding.btnBack.setOnClickListener {
            finish()
            // Called right after finish so the exit uses this slide pair instead of the default
            // transition.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
        }
    }

    override fun bindListeners() {}

}
