/*
 * Shows one offer's details and runs its task flow. The offer id from the launching intent goes
 * into the view model, and each LiveData stream the view model exposes (details, ongoing-status
 * update, CTA URL, local verification, vote and wallet balance) is observed here and mapped to the
 * loader, the error view or rendered content. Tapping start marks the offer ongoing; that success
 * fetches the CTA URL, which is then opened. If the app for an ongoing default task is already
 * installed, the offer is marked local-verified instead, and that success refetches the details.
 * Each failure hides the content and shows an error view whose button refetches the details, and
 * every resume after the first dismisses open sheets and refetches.
 */
package com.dalvovex.earn.money.ui.offer_details_v2

import android.os.Bundle
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsLogger
import app.base.BaseActivity
import app.core.IncentUtils
import app.core.formatDecimal
import app.core.formatDuration
import app.core.openUrl
import app.core.showShortToast
import app.core.startActivity
import retention.claim.RetentionClaimDialogFragment
import com.dalvovex.earn.money.model.ErrorUiBody
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.OfferType
import com.dalvovex.earn.money.model.RetentionItemStatus
import com.dalvovex.earn.money.model.RewardStatus
import com.dalvovex.earn.money.model.UserStatus
import com.dalvovex.earn.money.model.Vote
import com.dalvovex.earn.money.model.offers.detail.OfferDetailsModel
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.ActivityOfferDetailsV2Binding
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import settings.AppSettings
import app.offers3.OfferFilters
import app.events.AlertHelper
import kotlinx.coroutines.launch
import app.offers.details.OfferCountdownTimer
import app.offers.details.OfferDetailsV2ViewModel
import app.offers.details.PostbackRewardAdapter
import app.offers.details.RetentionAdapter
import app.offers.details.RetentionStatusCheck
import app.offers.details.VoteHandler
import com.dalvovex.earn.money.ui.wallet.activity.WalletActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import offers.retention.OfferRetentionDialogFragment
import statusdialog.OfferCompletedDialogFragment
import statusdialog.OfferExpiredDialogFragment
import app.core.AppUtils
import app.vote.dialog.VoteCommentDialog

/**
 * initViews, bindListeners and every render method dereference mBinding, so none of them may run
 * before onCreate has inflated it.
 */
class OfferDetailsV2Activity : BaseActivity() {

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException because
     * it is lateinit.
     */
    lateinit var mBinding: ActivityOfferDetailsV2Binding

    /**
     * Created on the first render only, guarded by isInitialized, so each refresh reuses the same
     * adapter and only submits a new list.
     */
    lateinit var mPostbackTaskRvAdapter: PostbackRewardAdapter

    /**
     * Created only once an offer with a retention reward is rendered; offers without one never
     * initialise it.
     */
    lateinit var mRetentionTaskRvAdapter: RetentionAdapter

    /**
     * Read only in onResume here, which dismisses it if it is set.
     */
    var retentionSheet: OfferRetentionDialogFragment? = null

    var offerSheet: RetentionClaimDialogFragment? = null

    /**
     * Set whenever a render finds the user status COMPLETED, so the next resume can dismiss it
     * before the refetch shows a fresh one.
     */
    var ctaSheet: OfferCompletedDialogFragment? = null

    /**
     * Set for EXPIRED offers and dismissed on resume, following the same cycle as ctaSheet.
     */
    var invalidOfferSheet: OfferExpiredDialogFragment? = null

    /**
     * Server vote state from the last render. It is refreshed only while voting is enabled and
     * serves as the "old" vote when the vote observer computes the count change.
     */
    var currentVote: Vote? = null

    /**
     * Cleared to null after every vote response other than Loading, so a stale choice never
     * carries into the next vote.
     */
    var selectedVote: Vote? = null

    /**
     * Resolved through Koin's viewModel delegate, so the instance is retained across configuration
     * changes along with its countdown timer and cached offerDetails.
     */
    val viewModel: OfferDetailsV2ViewModel by viewModel()

    // The first resume comes right after onCreate, which already triggers the fetch
    private var skipNextResumeRefresh: Boolean = true

    var voteCommentDialog: VoteCommentDialog = VoteCommentDialog()

    /**
     * Lazily injected with this activity as its parameter; it is first resolved when a COMPLETED
     * offer is rendered.
     */
    private val alertHelper: AlertHelper by inject { parametersOf(this) }

    override fun initViews() {
        // Back simply finishes the screen. Wallet opens WalletActivity through the app's
        // startActivity helper.
        mBinding.btnBack.setOnClickListener { finish() }

        mBinding.btnWallet.setOnClickListener { startActivity(WalletActivity::class.java) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityOfferDetailsV2Binding.inflate(layoutInflater)
        setContentView(mBinding.root)
        // A missing OFFER_ID extra yields null, which the offerId observer turns into a
        // parsing-failed error whose button closes the screen.
        viewModel.offerId.value = intent?.getStringExtra("OFFER_ID")
        // The down-vote reason comes back from VoteCommentDialog and is sent with the vote; a
        // result without reason_text, or a missing offer id, sends nothing.
        supportFragmentManager.setFragmentResultListener("downvote_reason", this) { _, bundle ->
            if (bundle.containsKey("reason_text")) {
                viewModel.offerId.value?.let { viewModel.submitVote(it, Vote.DOWNVOTE, bundle.getString("reason_text")) }
            }
        }
    }

    override fun bindListeners() {

        // The balance is requested from onResume, so it is refreshed each time the screen comes
        // back.
        viewModel.walletBalance.observe(this) { balance ->
            mBinding.tvWalletBalanceValue.text = balance.formatDecimal()
        }

        // This observer is the entry point of the fetch chain. Null ends in an error with finish
        // as its action, and any id, even an empty one, starts a details fetch.
        viewModel.offerId.observe(this) { offerId: String? ->
            if (offerId == null) {
                setLoaderVisible(false)
                resetState()
                showError(
                    true,
                    ErrorUiBody(
                        image = R.drawable.ic_no_internet,
                        title = getString(R.string.oh_no),
                        desc = getString(R.string.data_parsing_failed_while_screen_transition),
                        callback = { finish() }
                    )
                )
            } else {
                viewModel.fetchOfferDetails(offerId)
            }
        }

        // Loading hides the content and error while the loader spins. Success renders the content,
        // and every other outcome hides the content behind an error whose button retries the
        // details fetch.
        viewModel.offerDetailsResponse.observe(this) { response ->
            when (response) {
                is NetworkResponse.Loading -> {
                    setLoaderVisible(true)
                    resetState()
                    // Passing null only hides the error view; showError returns before touching
                    // its texts or button.
                    showError(false, null)
                }

                is NetworkResponse.Success -> {
                    // Cached on the view model before rendering because other observers read it
                    // later: local-verified success takes its offer id, and vote success takes its
                    // upvote count.
                    viewModel.offerDetails = response.value
                    setLoaderVisible(false)
                    showOfferDetails(true, response.value)
                    showError(false, null)
                }

                is NetworkResponse.EmptyResponseError -> {
                    setLoaderVisible(false)
                    resetState()
                    showError(
                        true,
                        ErrorUiBody(
                            image = R.drawable.ic_no_internet,
                            title = getString(R.string.oh_no),
                            desc = getString(R.string.empty_response_received_while_fetching_offer_details),
                            callback = { viewModel.fetchOfferDetails(viewModel.offerId.value ?: "") }
                        )
                    )
                }

                is NetworkResponse.NetworkError -> {
                    setLoaderVisible(false)
                    resetState()
                    showError(
                        true,
                        ErrorUiBody(
                            image = R.drawable.ic_no_internet,
                            title = getString(R.string.oh_no),
                            desc = response.error?.error
                                ?: getString(R.string.encountered_a_network_error_while_fetching_offer_details),
                            callback = { viewModel.fetchOfferDetails(viewModel.offerId.value ?: "") }
                        )
                    )
                }

                else -> {
                    setLoaderVisible(false)
                    resetState()
                    showError(
                        true,
                        ErrorUiBody(
                            image = R.drawable.ic_no_internet,
                            title = getString(R.string.oh_no),
                            desc = getString(R.string.unknown_error_encountered_while_fetching_offer_details),
                            callback = { viewModel.fetchOfferDetails(viewModel.offerId.value ?: "") }
                        )
                    )
                }
            }
        }

        // Second step of the start flow. Its Loading hides the content, and its Success does not
        // hide the loader, so the spinner stays up while the CTA URL is fetched.
        viewModel.ongoingStatusResponse.observe(this) { response ->
            when (response) {
                is NetworkResponse.Loading -> {
                    setLoaderVisible(true)
                    resetState()
                    showError(false, null)
                }

                is NetworkResponse.Success -> {
                    // The loader stays visible until a later details fetch succeeds, for example
                    // on the resume that follows returning from the opened URL.
                    viewModel.fetchCtaUrl()
                }

                is NetworkResponse.EmptyResponseError -> {
                    // The error buttons of this step refetch the details rather than retrying the
                    // status update, so the user gets the rendered offer and its CTA back.
                    setLoaderVisible(false)
                    resetState()
                    showError(
                        true,
                        ErrorUiBody(
                            image = R.drawable.ic_no_internet,
                            title = getString(R.string.oh_no),
                            desc = getString(R.string.empty_response_received_while_updating_offer_status_to_ongoing),
                            callback = { viewModel.fetchOfferDetails(viewModel.offerId.value ?: "") }
                        )
                    )
                }

                is NetworkResponse.NetworkError -> {
                    setLoaderVisible(false)
                    resetState()
                    showError(
                        true,
                        ErrorUiBody(
                            image = R.drawable.ic_no_internet,
                            title = getString(R.string.oh_no),
                            desc = response.error?.error
                                ?: getString(R.string.encountered_a_network_error_while_updating_offer_status_to_ongoing),
                            callback = { viewModel.fetchOfferDetails(viewModel.offerId.value ?: "") }
                        )
                    )
                }

                else -> {
                    setLoaderVisible(false)
                    resetState()
                    showError(
                        true,
                        ErrorUiBody(
                            image = R.drawable.ic_no_internet,
                            title = getString(R.string.oh_no),
                            desc = getString(R.string.unknown_error_encountered_while_updating_offer_status_to_ongoing),
                            callback = { viewModel.fetchOfferDetails(viewModel.offerId.value ?: "") }
                        )
                    )
                }
            }
        }

        // Third step of the start flow: a successful URL is opened, and the screen stays in its
        // loading state until the next resume refetches the details.
        viewModel.ctaUrlResponse.observe(this) { response ->
            when (response) {
                is NetworkResponse.Loading -> {
                    setLoaderVisible(true)
                    resetState()
                    showError(false, null)
                }

                is NetworkResponse.Success -> {
                    // toUri parses the server string as given. No check on scheme or host is made
                    // here.
                    val uri = response.value.url.toUri()
                    openUrl(uri)
                }

                is NetworkResponse.EmptyResponseError -> {
                    setLoaderVisible(false)
                    resetState()
                    showError(
                        true,
                        ErrorUiBody(
                            image = R.drawable.ic_no_internet,
                            title = getString(R.string.oh_no),
                            desc = getString(R.string.empty_response_received_while_fetching_cta_url),
                            callback = { viewModel.fetchOfferDetails(viewModel.offerId.value ?: "") }
                        )
                    )
                }

                is NetworkResponse.NetworkError -> {
                    setLoaderVisible(false)
                    resetState()
                    showError(
                        true,
                        ErrorUiBody(
                            image = R.drawable.ic_no_internet,
                            title = getString(R.string.oh_no),
                            desc = response.error?.error
                                ?: getString(R.string.encountered_a_network_error_while_fetching_cta_url),
                            callback = { viewModel.fetchOfferDetails(viewModel.offerId.value ?: "") }
                        )
                    )
                }

                else -> {
                    setLoaderVisible(false)
                    resetState()
                    showError(
                        true,
                        ErrorUiBody(
                            image = R.drawable.ic_no_internet,
                            title = getString(R.string.oh_no),
                            desc = getString(R.string.unknown_error_encountered_while_fetching_cta_url),
                            callback = { viewModel.fetchOfferDetails(viewModel.offerId.value ?: "") }
                        )
                    )
                }
            }
        }

        // Reached after a render found the default task ongoing and the app already installed.
        // Success refetches the details using the id of the cached model, not the offerId
        // LiveData.
        viewModel.localVerifiedResponse.observe(this) { response ->
            when (response) {
                is NetworkResponse.Loading -> {
                    setLoaderVisible(true)
                    resetState()
                    showError(false, null)
                }

                is NetworkResponse.Success -> {
                    viewModel.fetchOfferDetails(viewModel.offerDetails.offer.offerId)
                }

                is NetworkResponse.EmptyResponseError -> {
                    setLoaderVisible(false)
                    resetState()
                    showError(
                        true,
                        ErrorUiBody(
                            image = R.drawable.ic_no_internet,
                            title = getString(R.string.oh_no),
                            desc = getString(R.string.empty_response_received_while_updating_offer_status_to_local_verified),
                            callback = { viewModel.fetchOfferDetails(viewModel.offerId.value ?: "") }
                        )
                    )
                }

                is NetworkResponse.NetworkError -> {
                    setLoaderVisible(false)
                    resetState()
                    showError(
                        true,
                        ErrorUiBody(
                            image = R.drawable.ic_no_internet,
                            title = getString(R.string.oh_no),
                            desc = response.error?.error
                                ?: getString(R.string.encountered_a_network_error_while_updating_offer_status_to_local_verified),
                            callback = { viewModel.fetchOfferDetails(viewModel.offerId.value ?: "") }
                        )
                    )
                }

                else -> {
                    setLoaderVisible(false)
                    resetState()
                    showError(
                        true,
                        ErrorUiBody(
                            image = R.drawable.ic_no_internet,
                            title = getString(R.string.oh_no),
                            desc = getString(R.string.unknown_error_encountered_while_updating_offer_status_to_local_verified),
                            callback = { viewModel.fetchOfferDetails(viewModel.offerId.value ?: "") }
                        )
                    )
                }
            }
        }

        // Each emitted duration makes the retention description visible and rewrites it with
        // formatDuration. Nothing here hides it again.
        viewModel.retentionUnlockTime.observe(this) { endsIn ->
            mBinding.ltRetentionTasks.tvRetentionTaskDesc.isVisible = true
            mBinding.ltRetentionTasks.tvRetentionTaskDesc.text = getString(
                R.string.next_task_unlocks_in,
                endsIn.formatDuration()
            )
        }

        // Loading is ignored, so the vote widget keeps its pending state until a final response
        // arrives.
        viewModel.voteResponse.observe(this) { status ->
            when (status) {
                is NetworkResponse.Loading -> {

                }

                is NetworkResponse.Success -> {
                    // true commits the pending vote in the widget; the failure branches pass false
                    // to revert it.
                    mBinding.ltPostbackTasks.voteMachine.applyPendingVote(true)
                    Toast.makeText(this, getString(R.string.thanks_for_your_feedback), Toast.LENGTH_SHORT).show()

                    // Logged with an empty offer id if none is set, and with a null vote name if
                    // selectedVote was never assigned.
                    val offerId: String = viewModel.offerId.value ?: ""
                    val bundle = Bundle()
                    bundle.putString("user_id", AnalyticsLogger.getUserId())
                    bundle.putString("offer_id", offerId)
                    bundle.putString("vote", selectedVote?.name)
                    AnalyticsLogger.analytics.logEvent("user_vote_submitted", bundle)

                    val old = currentVote
                    val new = selectedVote
                    // The base is the upvote count from the last fetched details, not the widget's
                    // count. With 10 upvotes: old NIL, new UPVOTE shows 11; old UPVOTE, new
                    // DOWNVOTE shows 9; old NIL, new DOWNVOTE stays 10.
                    val voteChange: Int =
                        when (new) {
                            Vote.UPVOTE -> 1
                            // Downvoting a previous upvote removes it from the count
                            Vote.DOWNVOTE -> if (old == Vote.UPVOTE) -1 else 0
                            else -> 0
                        }
                    // A result of 0 hides the counter through updateVoteCount's zero rule.
                    updateVoteCount((viewModel.offerDetails.offer.metrics?.upvotes ?: 0) + voteChange)
                    selectedVote = null
                }

                is NetworkResponse.NetworkError -> {
                    // After reverting the widget, onResume is called directly. The first-resume
                    // flag is already cleared by then, so this dismisses sheets, reloads the
                    // wallet and refetches the details, which restores the server's vote state.
                    mBinding.ltPostbackTasks.voteMachine.applyPendingVote(false)
                    onResume()
                    // Shows the server error text, or the HTTP code with a generic message when
                    // the body carries none.
                    Toast.makeText(
                        this, status.error?.error ?: "${status.code}: Internal error occurred",
                        Toast.LENGTH_SHORT
                    ).show()
                    selectedVote = null
                }

                else -> {
                    mBinding.ltPostbackTasks.voteMachine.applyPendingVote(false)
                    onResume()
                    selectedVote = null
                }
            }
        }
    }

    private fun setLoaderVisible(isVisible: Boolean) {
        mBinding.loaderView.isVisible = isVisible
    }

    /**
     * Only hides the scrollable body; the views keep the last rendered values until the next
     * render overwrites them.
     */
    private fun resetState() {
        showOfferDetails(false, null)
    }

    /**
     * Visibility is applied before the null check, so hiding works without a body. The action
     * button is set only when the body carries a callback.
     */
    fun showError(isVisible: Boolean, errorUiBody: ErrorUiBody?) {
        mBinding.errorView.isVisible = isVisible
        if (errorUiBody == null) return
        mBinding.errorView.setErrorTitle(errorUiBody.title)
        mBinding.errorView.setErrorDesc(errorUiBody.desc)
        mBinding.errorView.setImage(errorUiBody.image)
        mBinding.errorView.setLottie(errorUiBody.lottie)
        errorUiBody.callback?.let { mBinding.errorView.setActionButton(it) }
    }

    /**
     * false with null just hides the body. With a model, this fills the header, time chip, tags,
     * task lists and vote widget, logs the view event and finally picks the CTA from the user
     * status.
     */
    fun showOfferDetails(isVisible: Boolean, offerDetailsModel: OfferDetailsModel?) {
        mBinding.scrollableBody.isVisible = isVisible
        if (offerDetailsModel == null) return

        // A missing creative or icon URL is passed to the image loader as an empty string.
        val icon: String? = offerDetailsModel.offer.creatives?.iconUrl
        AppUtils.loadImage(mBinding.imgOfferIcon, icon ?: "")
        mBinding.tvOfferTitle.text = offerDetailsModel.offer.title
        mBinding.ltDetails.tvDetails.text = StringBuilder().append(offerDetailsModel.offer.desc)
        mBinding.ltDetails.tvOfferRewardValue.text = offerDetailsModel.offer.payout.amount.formatDecimal()

        val ttfpMs = offerDetailsModel.offer.metrics?.ttfpMs
        // A new tooltip is built on every render and tied to this activity's lifecycle; it is
        // shown only when the time chip is tapped.
        val builder = Balloon.Builder(this)
        builder.setMaxWidth(250)
        builder.setTextIsHtml(true)
        builder.setText(getString(R.string.ttc_hint_text))
        builder.setTextColor(ContextCompat.getColor(this, R.color.colorBackground))
        builder.setTextSize(15f)
        builder.setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
        builder.setArrowSize(10)
        builder.setArrowPosition(0.5f)
        builder.setCornerRadius(8f)
        builder.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        builder.setBalloonAnimation(BalloonAnimation.OVERSHOOT)
        builder.setLifecycleOwner(this)
        val balloon = builder.build()

        val tvTtc = mBinding.ltDetails.tvTtc
        // Without a time-to-first-payout value the chip is hidden. With one, 3000 ms gets the
        // lightning icon and 5000 ms or more gets the clock, because the test is strictly below
        // 5000.
        ttfpMs?.let {
            tvTtc.isVisible = true
            tvTtc.text = IncentUtils.formatDuration(it)

            tvTtc.setOnClickListener { balloon.showAlignBottom(tvTtc) }
            if (it < 5000) {
                tvTtc.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_lightning,
                    0,
                    0,
                    0
                )
            } else {
                tvTtc.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_clock, 0, 0, 0)
            }
        } ?: kotlin.run {
            tvTtc.isVisible = false
        }

        updateVoteCount(offerDetailsModel.offer.metrics?.upvotes)


        val offerTags = offerDetailsModel.offer.tags

        // Map tag keys to their readable titles, the last matching filter wins
        val tagsList = mutableListOf<String>()
        offerTags?.let { tags ->
            tags.forEach { tag ->
                val filter = OfferFilters.allTags.lastOrNull { it.id == tag }
                // Filter labels are string resource ids; tags with no matching filter or an empty
                // label are left out of the text.
                val readableTag = filter?.label?.let { getString(it) }
                if (!readableTag.isNullOrEmpty()) {
                    tagsList.add(readableTag)
                }
            }
        }

        // The tags sit after the time chip on the same line. With the chip showing and tags A and
        // B, the text is " • A • B". With a blank chip it is "A • B", without a leading separator.
        val tagsText = tagsList.joinToString(" • ")
        val ttcText = tvTtc.text
        val finalTagsText = if (ttcText.isNotBlank()) {
            " • $tagsText"
        } else {
            tagsText
        }

        mBinding.ltDetails.tvTags.text = finalTagsText
        mBinding.ltDetails.tvTags.isVisible = !offerTags.isNullOrEmpty()

        val postbackReward = offerDetailsModel.postbackReward
        // The postback section is shown for every offer, even when its list is empty.
        mBinding.ltPostbackTasks.root.isVisible = true

        val rvPostbackTasks = mBinding.ltPostbackTasks.rvPostbackTasks
        if (!::mPostbackTaskRvAdapter.isInitialized) {
            mPostbackTaskRvAdapter = PostbackRewardAdapter()
            rvPostbackTasks.adapter = mPostbackTaskRvAdapter
        }
        mPostbackTaskRvAdapter.submitList(postbackReward)

        val retentionReward = offerDetailsModel.retentionReward
        // Offers without a retention reward hide the whole retention section; the adapter is
        // neither created nor updated.
        if (retentionReward == null) {
            mBinding.ltRetentionTasks.root.isVisible = false
        } else {
            mBinding.ltRetentionTasks.root.isVisible = true
            val rvRetentionTasks = mBinding.ltRetentionTasks.rvRetentionTasks
            if (!::mRetentionTaskRvAdapter.isInitialized) {
                mRetentionTaskRvAdapter = RetentionAdapter()
                rvRetentionTasks.adapter = mRetentionTaskRvAdapter
            }
            mRetentionTaskRvAdapter.submitList(retentionReward.retentionStatus)
        }

        val oDM = offerDetailsModel.offer
        // With voting turned off, neither currentVote nor the vote widget is touched here, so both
        // keep whatever an earlier render left.
        if (AppSettings.isVotingEnabled()) {
            currentVote = oDM.vote?.currVoteState
            if (oDM.vote?.canVote == true) {
                val voteMachine = mBinding.ltPostbackTasks.voteMachine
                val total: Int? = oDM.metrics?.upvotes
                // A missing vote state falls back to Vote.NIL, and a missing count falls back to
                // 0, before the icons are drawn.
                voteMachine.currentVote = oDM.vote?.currVoteState ?: Vote.NIL
                voteMachine.voteCount = total ?: 0
                voteMachine.updateVoteIcons(voteMachine.currentVote)
                // The chosen vote is kept in selectedVote so the response observer can compute the
                // count change and log which vote was submitted. An up-vote is sent at once, a
                // down-vote after VoteCommentDialog returns its reason.
                voteMachine.setVoteInitiateListener(VoteHandler(this, oDM))
                voteMachine.isVisible = true
            } else {
                mBinding.ltPostbackTasks.voteMachine.isVisible = false
            }
        }

        val offerId: String = offerDetailsModel.offer.offerId
        // true only when the server allows voting and the app setting enables it; a missing vote
        // block counts as not allowed.
        val canUserVote: Boolean = (offerDetailsModel.offer.vote?.canVote ?: false) && AppSettings.isVotingEnabled()
        val voteState: Vote? = offerDetailsModel.offer.vote?.currVoteState
        val bundle = Bundle()
        bundle.putString("user_id", AnalyticsLogger.getUserId())
        bundle.putString("offer_id", offerId)
        bundle.putString("can_user_vote", canUserVote.toString())
        bundle.putString("vote", voteState?.name ?: "NIL")
        AnalyticsLogger.analytics.logEvent("offer_details_show", bundle)

        // A null user status falls to the else branch and is treated as an invalid offer.
        when (offerDetailsModel.offer.status?.userStatus) {
            UserStatus.NIL -> {
                mBinding.ctaContainer.isVisible = true
                mBinding.btnCta.text = getString(R.string.start_task)
                mBinding.btnCta.setOnClickListener {
                    // Starts the chain: ongoing update, then CTA URL, then opening it.
                    viewModel.updateOfferStatusToOngoing(offerDetailsModel.offer.offerId)
                }
            }

            UserStatus.ONGOING -> {
                // The default task is the first postback reward flagged isDefault; without one,
                // the CTA is hidden and a toast explains why.
                val defaultTask = offerDetailsModel.postbackReward.firstOrNull { it.isDefault }
                when (defaultTask) {
                    null -> {
                        showShortToast(
                            this,
                            getString(R.string.unable_to_find_default_task)
                        )
                        mBinding.ctaContainer.isVisible = false
                    }

                    else -> {
                        when (defaultTask.status) {
                            RewardStatus.ONGOING -> {
                                // An already installed app is verified locally instead of starting the task
                                val iSNTR = when (offerDetailsModel.offer.type) {
                                    // Only these offer types check whether the target app is
                                    // already installed. For every other type the check is false,
                                    // so the start button is shown.
                                    OfferType.CPI, OfferType.CPR, OfferType.CPA, OfferType.CPE,
                                    OfferType.APK_INSTALL, OfferType.APK_REGISTER -> {
                                        // platform.id is used as the package name here, just as
                                        // for the launch intent in the open-app branches.
                                        IncentUtils.containsPackage(
                                            offerDetailsModel.offer.platform.id,
                                            true
                                        )
                                    }

                                    else -> false
                                }

                                if (iSNTR.not()) {
                                    mBinding.ctaContainer.isVisible = true
                                    mBinding.btnCta.text = getString(R.string.start_task)
                                    mBinding.btnCta.setOnClickListener {
                                        viewModel.fetchCtaUrl()
                                    }
                                } else {
                                    // The offer id must be a numeric string, because toInt throws
                                    // NumberFormatException otherwise. The CTA is not set up here,
                                    // as the local-verified Loading hides the content and its
                                    // success refetches the details.
                                    viewModel.markOfferAsLocalVerified(
                                        offerDetailsModel.offer.offerId.toInt(),
                                        defaultTask.rewardId
                                    )
                                }
                            }

                            // Finished tasks offer to open the app. If the package has no launch
                            // intent, for example because it is not installed, the tap does
                            // nothing.
                            RewardStatus.COMPLETED,
                            RewardStatus.SERVER_VERIFIED, RewardStatus.MOCK_SERVER_VERIFIED -> {
                                mBinding.ctaContainer.isVisible = true
                                mBinding.btnCta.text = getString(R.string.open_app)
                                mBinding.btnCta.setOnClickListener {
                                    packageManager.getLaunchIntentForPackage(offerDetailsModel.offer.platform.id)
                                        ?.let { startActivity(it) }
                                }
                            }

                            // A locally verified task gets the same open-app button as the
                            // finished statuses.
                            RewardStatus.LOCAL_VERIFIED -> {
                                mBinding.ctaContainer.isVisible = true
                                mBinding.btnCta.text = getString(R.string.open_app)
                                mBinding.btnCta.setOnClickListener {
                                    packageManager.getLaunchIntentForPackage(offerDetailsModel.offer.platform.id)
                                        ?.let { startActivity(it) }
                                }
                            }

                            else -> Unit
                        }
                    }
                }

                val retentionReward = offerDetailsModel.retentionReward
                if (retentionReward != null) {
                    val retentionStatus = retentionReward.status
                    if (retentionStatus != null) {
                        when (retentionStatus) {
                            RewardStatus.ONGOING -> {

                                // unlocksIn is in seconds and the timer takes milliseconds, so 90
                                // becomes 90000. The previous timer is cancelled first so that
                                // refreshes on each resume never leave two timers running.
                                if (retentionReward.unlocksIn > 0) {
                                    val unlocksInSeconds = retentionReward.unlocksIn
                                    viewModel.countDownTimer?.cancel()
                                    viewModel.countDownTimer =
                                        OfferCountdownTimer(viewModel, unlocksInSeconds * 1000).start()
                                }

                                // The screen scrolls to the retention section only when at least
                                // one retention item is UNCLAIMED, then offers the claim (app opened
                                // today) or a reminder to open the app.
                                val isRetentionTaskUnlockedToClaim =
                                    retentionReward.retentionStatus.firstOrNull { it.status == RetentionItemStatus.UNCLAIMED } != null
                                if (isRetentionTaskUnlockedToClaim) {
                                    // Runs in lifecycleScope, so it is cancelled when the activity
                                    // is destroyed. The body first scrolls to the top of the
                                    // retention section, then the check receives the coroutine
                                    // scope.
                                    lifecycleScope.launch {
                                        mBinding.scrollableBody.smoothScrollTo(0, mBinding.ltRetentionTasks.root.top)
                                        RetentionStatusCheck(offerDetailsModel, mBinding.ltRetentionTasks, this@OfferDetailsV2Activity).check(this)
                                    }
                                }
                            }

                            // Listing every remaining status keeps this when exhaustive, so adding
                            // a RewardStatus value requires handling it here.
                            RewardStatus.NIL,
                            RewardStatus.LOCKED,
                            RewardStatus.COMPLETED,
                            RewardStatus.EXPIRED,
                            RewardStatus.UNCLAIMED,
                            RewardStatus.LOCAL_VERIFIED,
                            RewardStatus.SERVER_VERIFIED,
                            RewardStatus.MOCK_SERVER_VERIFIED,
                            RewardStatus.UNINSTALLED,
                            RewardStatus.INVALID -> Unit
                        }
                    }
                }
            }

            // The completed sheet is kept in ctaSheet so onResume can dismiss it. Because a resume
            // refetch renders COMPLETED again, a fresh sheet appears after every return.
            UserStatus.COMPLETED -> {
                mBinding.ctaContainer.isVisible = false
                val sheet = OfferCompletedDialogFragment()
                ctaSheet = sheet
                sheet.show(supportFragmentManager, null)
                alertHelper.show()
            }

            // Expired offers hide the CTA and show the expired sheet, which the next resume
            // dismisses and the refetch shows again.
            UserStatus.EXPIRED -> {
                mBinding.ctaContainer.isVisible = false
                val sheet = OfferExpiredDialogFragment()
                invalidOfferSheet = sheet
                sheet.show(supportFragmentManager, null)
            }

            else -> {
                // Any other or missing status hides the CTA and only shows a short toast.
                mBinding.ctaContainer.isVisible = false
                showShortToast(
                    this,
                    getString(R.string.offer_is_invalid)
                )
            }
        }
    }

    /**
     * The counter is hidden when voting is disabled or when the count is null or zero; otherwise
     * the count is shown through IncentUtils.formatCount.
     */
    fun updateVoteCount(count: Int?) {
        mBinding.ltDetails.tvVote.apply {
            if (AppSettings.isVotingEnabled().not()) {
                isVisible = false
                return
            }
            if (count == null || count == 0) {
                isVisible = false
                return
            }

            text = IncentUtils.formatCount(count)
            isVisible = true
        }
    }

    /**
     * Runs on every lifecycle resume and is also called directly after a failed vote. The wallet
     * is always reloaded and all four sheets are dismissed before the details refetch.
     */
    public override fun onResume() {
        super.onResume()
        // Launched in the view model's scope, so the wallet request is not tied to this activity
        // instance.
        viewModel.viewModelScope.launch { viewModel.fetchWalletBalance() }
        offerSheet?.dismiss()
        retentionSheet?.dismiss()
        ctaSheet?.dismiss()
        invalidOfferSheet?.dismiss()
        if (skipNextResumeRefresh) {
            skipNextResumeRefresh = false
        } else {
            // Falls back to an empty id if offerId has become null, and the result re-renders the
            // whole screen through the details observer.
            viewModel.fetchOfferDetails(viewModel.offerId.value ?: "")
        }
    }
}
