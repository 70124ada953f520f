/*
 * Hosts AppUsageFragment in a screen with a back button that closes the activity; onCreate
 * inflates the view binding, and the binding must be set before BaseActivity calls initViews.
 */
package com.dalvovex.earn.money.ui.appusage.activity

import android.os.Bundle
import androidx.fragment.app.commit
import app.usage.AppUsageFragment
import app.base.BaseActivity
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.ActivityAppUsageBinding

class AppUsageActivity : BaseActivity() {

    private lateinit var binding: ActivityAppUsageBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAppUsageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A restored activity gets its fragment back from the fragment manager, so the fragment is
        // added only on first creation; replacing it again would drop the restored one's state.
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                replace(R.id.fragment_container, AppUsageFragment())
            }
        }
    }

    override fun bindListeners() {
    }
    override fun initViews() {
        binding.btnBack.setOnClickListener {
            finish()
        }

    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
