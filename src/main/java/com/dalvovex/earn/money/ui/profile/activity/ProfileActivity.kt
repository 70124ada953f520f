package com.dalvovex.earn.money.ui.profile.activity

import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.ActivityProfileBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import profile.ProfileFragment
import profile2.ProfileViewModel

class ProfileActivity : BaseActivity() {

    private lateinit var binding: ActivityProfileBinding

    private val viewModel: ProfileViewModel by viewModel()

    override fun initViews() {
        // Goes through the dispatcher so any registered back callbacks run.
        binding.btnBack.setOnClickListener {
            onBackPressedDispatcher.onBackPressed()
        }
        binding.layoutLogout.setOnClickListener {
            // One view does both jobs. When logged in it logs out, otherwise it opens
            // EditProfileActivity without waiting for its result.
            if (appPreferences.isLoggedIn()) {
                logout()
            } else {
                startActivity(Intent(this, EditProfileActivity::class.java))
            }
        }
    }

    override fun bindListeners() {
        // The emitted value is ignored. The label is reread from appPreferences on each emission.
        viewModel.loggedInState.observe(this) {
            updateLogoutText()
        }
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

        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, ProfileFragment())
                .commit()
        }

        // Sets the label immediately rather than waiting for loggedInState to emit.
        updateLogoutText()
    }
}
