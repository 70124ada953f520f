/*
 * Hosts EditProfileFragment for editing a user profile and hands the edited profile back to the
 * caller. The profile arrives as the PROFILE_INFO extra and is passed to the fragment as an
 * argument. On back, the current value of the view model's profileData is put under the same key
 * in the result.
 */
package com.dalvovex.earn.money.ui.profile.activity

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.bundleOf
import app.base.BaseActivity
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.ActivityEditProfileBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import profile.EditProfileFragment
import profile2.EditProfileViewModel

class EditProfileActivity : BaseActivity() {

    private lateinit var binding: ActivityEditProfileBinding

    private val viewModel: EditProfileViewModel by viewModel()

    @Suppress("DEPRECATION")
    override fun initViews() {
        // binding is lateinit and must already be assigned in onCreate before this runs.
        binding.btnBack.setOnClickListener {
            onBackPressed()
        }
    }

    override fun bindListeners() {}

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        val intent = intent
        val userProfile = viewModel.profileData.value
        // The value must be Parcelable or null, or the cast throws. The result is set before the
        // back press is passed on.
        intent.putExtra("PROFILE_INFO", userProfile as Parcelable?)
        setResult(RESULT_OK, intent)
        super.onBackPressed()
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityEditProfileBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)

        // On recreation the fragment manager restores the existing fragment, so adding one again
        // would duplicate it.
        if (savedInstanceState == null) {
            val userProfile = intent.getParcelableExtra<Parcelable>("PROFILE_INFO")
            val fragment = EditProfileFragment()
            fragment.arguments = bundleOf("PROFILE_INFO" to userProfile)
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.fragment_container,
                    fragment
                )
                .commit()
        }

    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
