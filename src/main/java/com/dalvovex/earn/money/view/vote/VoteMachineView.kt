/*
 * An up/down vote control that keeps a count and the current vote, and separates asking for a vote
 * from applying it. A click on either arrow only records a pending vote and tells the listener.
 * The count and icons change only when the caller then calls applyPendingVote: true commits the
 * vote and false discards it. applyPendingVote moves currentVote according to a fixed set of
 * transitions, and updateVoteIcons repaints both arrows to match.
 */
package com.dalvovex.earn.money.view.vote

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.dalvovex.earn.money.model.Vote
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.ViewVoteMachineBinding

class VoteMachineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val binding: ViewVoteMachineBinding

    /**
     * Starts at 99 and moves by one only inside applyPendingVote.
     */
    var voteCount: Int = 99
    var currentVote: Vote = Vote.NIL
    /**
     * Set by an arrow click and cleared by every applyPendingVote call, whether it commits or
     * discards.
     */
    private var pendingVote: Vote? = null
    private var voteListener: ((Vote) -> Unit)? = null

    init {
        val inflater = LayoutInflater.from(context)
        binding = ViewVoteMachineBinding.inflate(inflater, this, true)

        // Initial preview state
        currentVote = Vote.UPVOTE
        // currentVote starts as UPVOTE, so the up arrow is drawn solid from the start.
        updateVoteIcons(currentVote)

        // Click listeners
        binding.imgUpVote.setOnClickListener { pendingVote = Vote.UPVOTE; voteListener?.invoke(pendingVote!!) }
        // Each click overwrites any earlier pending vote, so only the latest click is applied.
        binding.btnDownVote.setOnClickListener { pendingVote = Vote.DOWNVOTE; voteListener?.invoke(pendingVote!!) }
    }

    fun applyPendingVote(applyPendingVote: Boolean) {
        if (!applyPendingVote) {
            pendingVote = null
            return
        }

        // If no vote is pending, nothing changes except the reset at the end.
        pendingVote?.let { vote ->
            when (currentVote) {
                // From NIL, an upvote adds one but a downvote sets the vote without touching the
                // count.
                Vote.NIL -> {
                    if (vote == Vote.UPVOTE) {
                        voteCount++
                        currentVote = vote
                        updateVoteIcons(vote)
                    } else if (vote == Vote.DOWNVOTE) {
                        currentVote = vote
                        updateVoteIcons(vote)
                    }
                }
                // Example: with count 99, current UPVOTE and pending DOWNVOTE, the result is 98
                // and DOWNVOTE. A pending UPVOTE matches the current vote and is ignored.
                Vote.UPVOTE -> {
                    if (vote == Vote.DOWNVOTE) {
                        voteCount--
                        currentVote = vote
                        updateVoteIcons(vote)
                    }
                }
                // Example: with count 98, current DOWNVOTE and pending UPVOTE, the result is 99
                // and UPVOTE. A repeated DOWNVOTE changes nothing.
                Vote.DOWNVOTE -> {
                    if (vote == Vote.UPVOTE) {
                        voteCount++
                        currentVote = vote
                        updateVoteIcons(vote)
                    }
                }
            }
        }
        // Cleared on both the commit and no-op paths, so one click is never applied twice.
        pendingVote = null
    }

    /**
     * The chosen side gets the solid arrow in its vote color. The other side, or both sides for
     * NIL, gets the outline arrow tinted colorPrimaryVariant.
     */
    fun updateVoteIcons(vote: Vote) {
        when (vote) {
            Vote.UPVOTE -> {
                binding.imgUpVote.setImageResource(R.drawable.ic_vote_arrow_solid)
                binding.imgUpVote.imageTintList = ContextCompat.getColorStateList(context, R.color.upvote)
                binding.btnDownVote.setImageResource(R.drawable.ic_vote_arrow_outline)
                binding.btnDownVote.imageTintList = ContextCompat.getColorStateList(context, R.color.colorPrimaryVariant)
            }
            Vote.DOWNVOTE -> {
                binding.imgUpVote.setImageResource(R.drawable.ic_vote_arrow_outline)
                binding.imgUpVote.imageTintList = ContextCompat.getColorStateList(context, R.color.colorPrimaryVariant)
                binding.btnDownVote.setImageResource(R.drawable.ic_vote_arrow_solid)
                binding.btnDownVote.imageTintList = ContextCompat.getColorStateList(context, R.color.downvote)
            }
            Vote.NIL -> {
                binding.imgUpVote.setImageResource(R.drawable.ic_vote_arrow_outline)
                binding.imgUpVote.imageTintList = ContextCompat.getColorStateList(context, R.color.colorPrimaryVariant)
                binding.btnDownVote.setImageResource(R.drawable.ic_vote_arrow_outline)
                binding.btnDownVote.imageTintList = ContextCompat.getColorStateList(context, R.color.colorPrimaryVariant)
            }
        }
    }

    /**
     * The listener receives the clicked vote before it takes effect. The count only changes once
     * applyPendingVote(true) follows.
     */
    fun setVoteInitiateListener(listener: (Vote) -> Unit) {
        voteListener = listener
    }
}
