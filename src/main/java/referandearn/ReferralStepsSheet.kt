/*
 * Shows the referral steps inside a bottom sheet by hosting ReferralStepsFragment in a container
 * view. The sheet reads a referral model from its own arguments and passes it on under the same
 * key. If that argument is missing, ReferralCodeModel.INVALID is passed instead.
 */
package referandearn

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentContainerView
import app.base.BaseBottomSheet
import com.dalvovex.earn.money.model.ReferralCodeModel
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.ui.referandearn.fragment.ReferralStepsFragment

class ReferralStepsSheet : BaseBottomSheet() {
    override fun initViews() {}
    override fun bindListeners() {}
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = layoutInflater.inflate(R.layout.fragment_referral_steps_sheet, null, false) as FragmentContainerView

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing bundle or key falls back to INVALID, so the child fragment always receives a
        // model.
        val referralCode = arguments?.getParcelable<ReferralCodeModel>("REFERRAL_MODEL") ?: ReferralCodeModel.INVALID
        val fragment = ReferralStepsFragment()
        fragment.arguments = bundleOf("REFERRAL_MODEL" to referralCode)
        // The child is added after the view exists, because the container ID must be present in
        // the inflated layout.
        childFragmentManager.beginTransaction()
            .add(R.id.fragmentContainer, fragment, null)
            .commit()
    }
}
