package com.dalvovex.earn.money.ui.roulette.activity

import android.os.Bundle
import app.base.BaseActivity
import app.roulette.RouletteFragment
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.ActivityRouletteBinding

class RouletteActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityRouletteBinding.inflate(layoutInflater).apply {
            setContentView(root)
            val fm = supportFragmentManager.beginTransaction()
            val fragment = RouletteFragment()
            // Replaces whatever is in fragmentContainer with a new RouletteFragment on every
            // onCreate, including recreation, without adding a back-stack entry.
            fm.replace(R.id.fragmentContainer, fragment, null)
            fm.commit()
        }
    }

    override fun initViews() = Unit

    override fun bindListeners() = Unit
}
