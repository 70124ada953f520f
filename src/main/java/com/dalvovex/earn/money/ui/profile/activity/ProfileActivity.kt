/*
 * Hosts ProfileFragment and a single login or logout control. The control's label is set from
 * appPreferences.isLoggedIn() on create, and again whenever loggedInState emits. A tap shows a
 * LogoutFragment dialog or starts GoogleSignInActivity, depending on the same check.
 */
package com.dalvovex.earn.money.ui.profile.activity

import android.os.Bundle
import app.base.BaseActivity
import app.ui.logout.LogoutFragment
import com.dalvovex.earn.money.ui.google_signin.GoogleSignInActivity
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.ActivityProfileBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import profile.LogoutListener
import profile.ProfileFragment
import profile2.ProfileViewModel

class ProfileActivity : BaseActivity() {

    private lateinit var binding: ActivityProfileBinding

    private val viewModel: ProfileViewModel by viewModel()

    override fun initViews() {
        binding.btnBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        binding.layoutLogout.setOnClickListener {
            // One view does both jobs. When logged in it asks to log out, otherwise it opens the
            // sign-in screen.
            if (appPreferences.isLoggedIn()) {
                logout()
            } else {
                GoogleSignInActivity.start(this)
            }
        }
    }

    override fun bindListeners() {
        // The emitted value is not used; the label is always re-read from appPreferences.
        viewModel.loggedInState.observe(this) {
            updateLogoutText()
        }
    }

    private fun logout() {
        // The dialog is created with a LogoutListener built from this activity and shown under the
        // dialog's own tag.
        val logoutFragment = LogoutFragment(LogoutListener(this))
        logoutFragment.show(supportFragmentManager, logoutFragment.tag)
    }

    private fun updateLogoutText() {
        val isLoggedIn = appPreferences.isLoggedIn()
        val text = when (isLoggedIn) {
            true -> getString(R.string.logout)
            false -> getString(R.string.login)
        }
        binding.logout.text = text
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityProfileBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)

        // Added only on first creation; after recreation the fragment manager restores it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, ProfileFragment())
                .commit()
        }

        // Sets the label at creation, whether or not loggedInState has emitted yet.
        updateLogoutText()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
