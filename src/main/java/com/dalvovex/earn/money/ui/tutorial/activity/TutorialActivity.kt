package com.dalvovex.earn.money.ui.tutorial.activity

import android.os.Bundle
import androidx.fragment.app.commit
import app.base.BaseActivity
import app.tutorial.StartTutorialFragment
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.ActivityTutorialBinding

class TutorialActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityTutorialBinding.inflate(layoutInflater).apply {
            setContentView(root)
            // The fragment-ktx commit block replaces the container on every onCreate, with no
            // back-stack entry.
            supportFragmentManager.commit {
                replace(R.id.fragment_container, StartTutorialFragment(), null)
            }
        }
    }

    override fun initViews() = Unit

    override fun bindListeners() = Unit
}
