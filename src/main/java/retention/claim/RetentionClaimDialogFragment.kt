/*
 * Shows a dialog where the user claims the retention reward of an offer. The offer is read from
 * the fragment arguments and passed to the view model's offerDetails, whose observer fills the
 * message text. The claim button calls claimReward, and each claimState value then drives the
 * button spinner, cancelability, toasts and dismissal. mBinding must be set in onCreateView before
 * onViewCreated registers the observers that use it.
 */
package retention.claim

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.ComponentDialog
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBindings
import app.core.showFragmentMessage
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.RetentionItemStatus
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.DialogRetentionRewardClaimBinding
import com.dalvovex.earn.money.model.offers.detail.OfferDetailsModel
import androidx.appcompat.widget.AppCompatTextView
import org.koin.androidx.viewmodel.ext.android.viewModel

class RetentionClaimDialogFragment : DialogFragment() {

    /**
     * While a claim runs, the button label is swapped for the progress indicator and cancelling is
     * blocked so the dialog stays open during the request; passing false restores the label and
     * cancelability.
     */
    private fun setClaimInProgress(inProgress: Boolean) {
        if (inProgress) {
            isCancelable = false
            mBinding.btnClaimReward.text = ""
            mBinding.pbButton.visibility = View.VISIBLE
        } else {
            isCancelable = true
            mBinding.btnClaimReward.text = getString(R.string.claim_now)
            mBinding.pbButton.visibility = View.GONE
        }
    }

    private val viewModel by viewModel<RetentionRewardClaimViewModel>()
    /**
     * Assigned only in onCreateView; as a lateinit, reading it before then throws.
     */
    lateinit var mBinding: DialogRetentionRewardClaimBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // ColorDrawable(0) is fully transparent, so only the layout's own background shows.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(0))
        // Inflated with no parent and not attached; this view becomes the dialog content.
        val inflater = layoutInflater.inflate(R.layout.dialog_retention_reward_claim, null, false)
        // Id of the view being looked up, reported if it is missing
        var missingId = R.id.btnClaimReward
        // Each required view is looked up in turn, and the first missing one stops the chain with
        // missingId still naming it.
        val button = ViewBindings.findChildViewById<MaterialButton>(inflater, R.id.btnClaimReward)
        if (button != null) {
            missingId = R.id.pbButton
            val indicator = ViewBindings.findChildViewById<CircularProgressIndicator>(inflater, R.id.pbButton)
            if (indicator != null) {
                missingId = R.id.tvMessage
                val message = ViewBindings.findChildViewById<AppCompatTextView>(inflater, R.id.tvMessage)
                if (message != null) {
                    mBinding = DialogRetentionRewardClaimBinding.bind(inflater)
                    return mBinding.root
                }
            }
        }
        // Reached only when a required view is missing; for example, if pbButton is absent,
        // missingId stays R.id.pbButton and its resource name goes into the exception.
        val resourceName = inflater.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cancelling by outside touch or back is blocked from the start; only
        // setClaimInProgress(false) turns it back on.
        isCancelable = false
        (dialog as ComponentDialog).onBackPressedDispatcher.addCallback(
            viewLifecycleOwner, object : OnBackPressedCallback(true) {
                // Back presses are forwarded to the activity's dispatcher rather than handled by
                // the dialog itself.
                override fun handleOnBackPressed() {
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                }

            })
        mBinding.btnClaimReward.setOnClickListener {
            viewModel.claimReward()
        }
        // The message shows the day of the first UNCLAIMED status; for example, statuses [day 1
        // CLAIMED, day 2 UNCLAIMED] give day 2. A null retentionReward leaves the text unchanged.
        viewModel.offerDetails.observe(viewLifecycleOwner) {
            val binding = mBinding
            val retentionReward = it.retentionReward
            if (retentionReward != null) {
                // When no status is UNCLAIMED, including an empty list, the message is left as it
                // is.
                val nextClaimDay = retentionReward.retentionStatus.firstOrNull { status ->
                    status.status == RetentionItemStatus.UNCLAIMED
                } ?: return@observe
                binding.tvMessage.text = getString(
                    R.string.you_have_completed_your_daily_checkin_task_for_day_1_click_the_button_below_to_claim_your_reward,
                    nextClaimDay.day.toString()
                )
            }
        }
        // Loading locks the dialog, and every failure branch unlocks it before showing a toast.
        viewModel.claimState.observe(viewLifecycleOwner) {
            when(it){
                is NetworkResponse.Loading -> {
                    setClaimInProgress(true)
                }
                is NetworkResponse.Success -> {
                    // The dialog is dismissed on success, so the progress state is never reset
                    // here.
                    showFragmentMessage(getString(R.string.claim_successful) , Toast.LENGTH_LONG)
                    dialog?.dismiss()
                }
                is NetworkResponse.EmptyResponseError -> {
                    setClaimInProgress(false)
                    showFragmentMessage(getString(R.string.reward_claim_failed_empty_error) , Toast.LENGTH_LONG)
                }
                is NetworkResponse.NetworkError -> {
                    setClaimInProgress(false)
                    // The response's error text is the format argument and may be null when the
                    // response carries no error object.
                    showFragmentMessage(getString(R.string.reward_claim_failed , it.error?.error) , Toast.LENGTH_LONG)
                }
                else -> {
                    setClaimInProgress(false)
                    showFragmentMessage(getString(R.string.reward_claim_failed_unknown_reason) , Toast.LENGTH_LONG)
                }
            }
        }
        // Passes the offer from the OFFER_DETAILS argument to the view model, which fires the
        // offerDetails observer above and gives claimReward its input.
        viewModel.offerDetails.value = arguments?.getParcelable<OfferDetailsModel>("OFFER_DETAILS")
    }

    companion object {
        private const val DEFAULT_FLAG = 0
    }
}
