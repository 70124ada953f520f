package com.dalvovex.earn.money.ui.roulette.activity

import android.os.Bundle
import app.base.BaseActivity
import androidx.navigation.fragment.NavHostFragment
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.ActivityRouletteBinding

class RouletteActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityRouletteBinding.inflate(layoutInflater).apply {
            setContentView(root)
            // A recreated activity keeps the restored navigation host and its back stack.
            if (savedInstanceState != null) return@apply
            val fm = supportFragmentManager.beginTransaction()
            // A navigation host whose start is RouletteFragment, so its Navigation actions
            // resolve. It replaces whatever is in fragmentContainer on first creation, without
            // adding a back-stack entry.
            val fragment = NavHostFragment.create(R.xml.nav_roulette)
            fm.replace(R.id.fragmentContainer, fragment, null)
            fm.setPrimaryNavigationFragment(fragment)
            fm.commit()
        }
    }

    override fun initViews() = Unit

    override fun bindListeners() = Unit
}
