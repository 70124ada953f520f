/*
 * Hosts the language selection screen. onCreate inflates the layout, fails if the fragment
 * container is absent, installs a double-press back handler and adds LanguageSelectionFragment
 * only on a fresh start. The back callback and a delayed reset share the resumeExitPending flag.
 */
package com.dalvovex.earn.money.ui.languageselection.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import app.base.BaseActivity
import androidx.viewbinding.ViewBindings
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.ui.languageselection.fragment.LanguageSelectionFragment

class LanguageSelectionActivity : BaseActivity() {

    override fun initViews() {

    }

    /**
     * Set by the first back press and cleared 2000 ms later. A press that finds it true closes
     * every activity in the task.
     */
    @JvmField var resumeExitPending: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_language_selection, null, false)
        // Fails fast with the readable resource name if the layout lacks the container, before the
        // root is cast and shown.
        if (ViewBindings.findChildViewById<FragmentContainerView>(view, R.id.languageSelectionFcv) == null) {
            val resourceName = view.resources.getResourceName(R.id.languageSelectionFcv)
            throw NullPointerException("Missing required view with ID: $resourceName")
        }
        val layout = view as ConstraintLayout
        setContentView(layout)
        // A second back press while the exit hint is pending closes the app.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (resumeExitPending) {
                    finishAffinity()
                } else {
                    resumeExitPending = true
                    Toast.makeText(
                        this@LanguageSelectionActivity,
                        getString(R.string.tap_again_to_exit),
                        Toast.LENGTH_LONG,
                    ).show()
                    // Resets the flag 2000 ms later on the calling thread's looper. Presses at 0
                    // ms and 1500 ms exit, while presses at 0 ms and 2500 ms each show the hint.
                    Handler(Looper.myLooper()!!).postDelayed(
                        { resumeExitPending = false },
                        2000
                    )
                }
            }
        })
        // On recreation the fragment manager restores the fragment itself, so adding again would
        // stack a duplicate.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(
                R.id.languageSelectionFcv,
                LanguageSelectionFragment(),
                null
            )
            .commit()
    }

    override fun bindListeners() {

    }
}
