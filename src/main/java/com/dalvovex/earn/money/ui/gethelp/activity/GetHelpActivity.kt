package com.dalvovex.earn.money.ui.gethelp.activity

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import app.base.BaseActivity
import app.help.HelpFragment
import com.dalvovex.earn.money.model.FAQType
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.ActivityGetHelpBinding

/**
 * The back button closes the screen, and the container shows a HelpFragment filtered by the FAQ
 * type passed in the intent.
 */
class GetHelpActivity : BaseActivity() {

    lateinit var binding: ActivityGetHelpBinding

    override fun initViews() {
        binding.btnBack.setOnClickListener {
            finish()
        }
    }

    override fun bindListeners() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_get_help, null, false)
        // Binds the views; a missing one throws with its id.
        binding = ActivityGetHelpBinding.bind(view)
        setContentView(binding.root)

        // A missing extra falls back to showing all FAQs. On recreation the fragment manager
        // restores the existing fragment, so it is added only once.
        val faqType = intent.getParcelableExtra<FAQType>("FAQ_TYPE") ?: FAQType.All
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                val fragment: Fragment = HelpFragment()
                // The fragment reads the type back under the same "FAQ_TYPE" key.
                fragment.arguments = bundleOf("FAQ_TYPE" to faqType)
                add(R.id.fragment_container, fragment, null)
            }
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
