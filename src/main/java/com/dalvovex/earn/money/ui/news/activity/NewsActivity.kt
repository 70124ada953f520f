/*
 * Shows the news tabs screen after checking its layout by hand. It looks up fragment_container,
 * then toolbar, then the toolbar's back icon and title, and throws NullPointerException naming the
 * first id it cannot find. Only when all four views exist does it bind, set the content, add
 * NewsTabsFragment on a fresh start and wire the toolbar.
 */
package com.dalvovex.earn.money.ui.news.activity

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import app.base.BaseActivity
import app.core.ViewFinder
import com.google.android.material.imageview.ShapeableImageView
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.ActivityNewsBinding
import news.ui.NewsTabsFragment

/**
 * Shows NewsTabsFragment below a toolbar titled with the news string. The back icon closes the
 * screen.
 */
class NewsActivity : BaseActivity() {

    lateinit var binding: ActivityNewsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(R.layout.activity_news, null, false)
        // Starts at the container and becomes toolbar once the container is found. With the
        // container present but the toolbar absent, the message names toolbar.
        var missingId = R.id.fragment_container
        val fragmentContainer =
            ViewFinder.findChildViewById(view, R.id.fragment_container) as FragmentContainerView?
        if (fragmentContainer != null) {
            val toolbar = ViewFinder.findChildViewById(view, R.id.toolbar)
            if (toolbar != null) {
                // Advances with each check. A missing back icon reports backImageView, and a
                // missing title reports titleTextView.
                var toolbarMissingId = R.id.backImageView
                val backImageView =
                    ViewFinder.findChildViewById(toolbar, R.id.backImageView) as ShapeableImageView?
                if (backImageView != null) {
                    toolbarMissingId = R.id.titleTextView
                    val titleTextView =
                        ViewFinder.findChildViewById(toolbar, R.id.titleTextView) as AppCompatTextView?
                    if (titleTextView != null) {
                        binding = ActivityNewsBinding.bind(view)
                        setContentView(binding.root)
                        val fragment: Fragment = NewsTabsFragment()
                        // Adds the fragment only on a fresh start, because restored state already
                        // holds it. A newly built fragment has a null tag, so it is added without
                        // one.
                        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
                            .add(
                                R.id.fragment_container,
                                fragment,
                                fragment.tag
                            )
                            .commit()
                        binding.toolbar.backImageView.setOnClickListener { finish() }
                        binding.toolbar.titleTextView.text = getString(R.string.news)
                        // This is the only path that skips the throws below.
                        return
                    }
                }
                // Ids inside the toolbar are resolved through the toolbar's resources for the
                // message.
                val resourceName = toolbar.resources.getResourceName(toolbarMissingId)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
            missingId = R.id.toolbar
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun initViews() {

    }

    override fun bindListeners() {

    }
}
