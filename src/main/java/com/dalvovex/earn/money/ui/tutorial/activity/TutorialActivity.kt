package com.dalvovex.earn.money.ui.tutorial.activity

import android.os.Bundle
import app.base.BaseActivity
import com.dalvovex.earn.money.two.databinding.ActivityTutorialBinding

class TutorialActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityTutorialBinding.inflate(layoutInflater).apply {
            // The container is a NavHostFragment on nav_tutorial, which opens StartTutorialFragment
            // and restores its own back stack on recreation.
            setContentView(root)
        }
    }

    override fun initViews() = Unit

    override fun bindListeners() = Unit
}
