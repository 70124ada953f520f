/*
 * Shows the three steps of the refer-and-earn scheme. onCreateView inflates the layout and checks
 * that six images and three step texts are present. If one is missing it throws with that view's
 * resource name; otherwise it binds the layout. onViewCreated then fills the step texts from
 * string resources. Steps two and three are formatted with values from a ReferralCodeModel read
 * from the arguments. The binding must be set in onCreateView before onViewCreated reads it.
 */
package com.dalvovex.earn.money.ui.referandearn.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBindings
import app.base.BaseFragment
import app.core.Utility
import com.dalvovex.earn.money.model.ReferralCodeModel
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.FragmentReferralStepsBinding

class ReferralStepsFragment : BaseFragment() {

    override fun initViews() {

    }

    override fun bindListeners() {
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout is inflated with no parent and is not attached, so the fragment attaches the
        // returned root itself.
        val view = layoutInflater.inflate(R.layout.fragment_referral_steps, null, false)
        // Look up every required view; the id of the first missing one is reported
        var missingId = R.id.img1
        // Every view is checked for presence first, so the exception names the resource.
        if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.img1) != null) {
            missingId = R.id.img2
            if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.img2) != null) {
                missingId = R.id.img3
                if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.img3) != null) {
                    missingId = R.id.img4
                    if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.img4) != null) {
                        missingId = R.id.img5
                        if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.img5) != null) {
                            missingId = R.id.img6
                            if (ViewBindings.findChildViewById<AppCompatImageView>(view, R.id.img6) != null) {
                                missingId = R.id.tv_step_1
                                val step1Text =
                                    ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_step_1)
                                if (step1Text != null) {
                                    missingId = R.id.tv_step_2
                                    val step2Text =
                                        ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_step_2)
                                    if (step2Text != null) {
                                        missingId = R.id.tv_step_3
                                        val step3Text =
                                            ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_step_3)
                                        if (step3Text != null) {
                                            // The binding is assigned only after every lookup
                                            // succeeds, so onViewCreated never sees a half-checked
                                            // layout.
                                            binding = FragmentReferralStepsBinding.bind(view)
                                            return binding.root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // missingId holds the id of the first lookup that returned null. For example, if img1 and
        // img2 exist but img3 does not, missingId is img3 and its resource name goes into the
        // message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no argument under this key, model is null, and the formatted steps below receive
        // the text "null" in place of a number.
        val model = arguments?.getParcelable<ReferralCodeModel>("REFERRAL_MODEL")

        Utility.appendHtmlText(binding.tvStep1,getString(R.string.htr_step1_part1))


        // The minimum number of offers from the model is formatted into the step two string.
        Utility.appendHtmlText(binding
            .tvStep2,getString(R.string.htr_step2_part1,model?.minimumOffers.toString()))


        // The referrer percentage from the model fills the step three string.
        Utility.appendHtmlText(binding.tvStep3,getString(R.string.htr_step3_part1
            ,model?.referrerPercentage.toString()))

    }


    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentReferralStepsBinding
}
