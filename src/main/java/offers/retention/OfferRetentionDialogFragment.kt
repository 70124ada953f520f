/*
 * Shows a dialog with a transparent window background about an unclaimed retention reward. The
 * offer details arrive as a Parcelable argument and are stored in the LiveData of the
 * Koin-provided ViewModel. RetentionRewardUpdater rewrites the message whenever those details
 * change. The open-app button launches the offer's platform id through AppUtils.
 */
package offers.retention

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.core.AppUtils
import com.dalvovex.earn.money.model.offers.detail.OfferDetailsModel
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.DialogRetentionRewardUnclaimedBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class OfferRetentionDialogFragment : DialogFragment() {

    /**
     * Internal so RetentionRewardUpdater can read it. It is set in onCreateView, so reading it
     * before then throws.
     */
    internal lateinit var mBinding: DialogRetentionRewardUnclaimedBinding

    private val viewModel: OfferDetailsViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog?.apply {
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        val viewDialog = layoutInflater.inflate(R.layout.dialog_retention_reward_unclaimed, null, false)
        mBinding = DialogRetentionRewardUnclaimedBinding.bind(viewDialog)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mBinding.btnOpenApp.setOnClickListener {
            // Does nothing until the details have been set.
            viewModel.offerDetails.value?.let { AppUtils.launchApp(it.offer.platform.id) }
        }
        viewModel.offerDetails.observe(viewLifecycleOwner, RetentionRewardUpdater(this)::invoke)
        // Sets the details from the OFFER_DETAILS argument each time the view is created.
        viewModel.offerDetails.value = arguments?.getParcelable<OfferDetailsModel>("OFFER_DETAILS")
    }
}
