package app.vote.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.dalvovex.earn.money.two.databinding.DialogVoteCommentBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Asks for the reason of a down-vote. Submitting hands the text back to the host as the
 * "downvote_reason" fragment result under "reason_text"; closing sends nothing.
 */
class VoteCommentDialog : BottomSheetDialogFragment() {

    private lateinit var binding: DialogVoteCommentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogVoteCommentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.btnClose.setOnClickListener { dismiss() }
        binding.btnSubmit.setOnClickListener {
            setFragmentResult("downvote_reason", bundleOf("reason_text" to binding.etReason.text?.toString()))
            binding.etReason.text = null
            dismiss()
        }
    }
}
