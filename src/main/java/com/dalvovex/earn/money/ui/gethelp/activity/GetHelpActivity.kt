package com.dalvovex.earn.money.ui.gethelp.activity

import android.os.Bundle
import android.widget.ImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.commit
import app.base.BaseActivity
import app.callbacks3.ActivityBinding
import app.help.HelpFragment
import com.dalvovex.earn.money.model.FAQType
import com.dalvovex.earn.money.two.R
import faq.BundleUtils
import views.ViewLookup

/**
 * The back button closes the screen, and the container shows a HelpFragment filtered by the FAQ
 * type passed in the intent.
 */
class GetHelpActivity : BaseActivity() {

    lateinit var binding: ActivityBinding

    override fun initViews() {
        (binding.first as ImageButton).setOnClickListener {
            finish()
        }
    }

    override fun bindListeners() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_get_help, null, false)
        // Id reported when a required view is missing from the layout
        var missingId = R.id.btn_back
        val backButton = ViewLookup.findChildViewById(view, R.id.btn_back) as ImageButton?
        if (backButton != null) {
            val fragmentContainer =
                ViewLookup.findChildViewById(view, R.id.fragment_container) as FragmentContainerView?
            if (fragmentContainer != null) {
                missingId = R.id.layout_toolbar
                val toolbarLayout = ViewLookup.findChildViewById(view, R.id.layout_toolbar) as ConstraintLayout?
                if (toolbarLayout != null) {
                    missingId = R.id.toolbar_title
                    val toolbarTitle = ViewLookup.findChildViewById(view, R.id.toolbar_title) as AppCompatTextView?
                    if (toolbarTitle != null) {
                        val root = view as ConstraintLayout
                        binding = ActivityBinding(root, backButton, fragmentContainer, toolbarLayout, toolbarTitle, 1)
                        setContentView(root)

                        // A missing extra falls back to showing all FAQs.
                        val faqType = intent.getParcelableExtra<FAQType>("FAQ_TYPE") ?: FAQType.All

                        supportFragmentManager.commit {
                            val fragment: Fragment = HelpFragment()
                            // The fragment reads the type back under the same "FAQ_TYPE" key.
                            fragment.arguments = BundleUtils.createBundle(Pair("FAQ_TYPE", faqType))
                            add(R.id.fragment_container, fragment, null)
                        }
                        return
                    }
                }
            } else {
                missingId = R.id.fragment_container
            }
        }
        // The message names the first required view that was not found, using the id tracked in
        // missingId.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
