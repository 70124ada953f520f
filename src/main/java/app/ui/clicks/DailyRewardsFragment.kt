/*
 * Dialog that shows the daily check-in streak and lets the user claim the day's reward. It
 * inflates the layout, checks that the required children exist and binds them. It then seeds the
 * view model with any status passed in the arguments and requests a fresh one. View model
 * observers drive the screen: the status result switches among the loading, streak and error
 * panels and sets the claim button's lock state, the streak list fills a three-column grid, and a
 * countdown text toggles the next-reward row. A tap on claim disables the button and calls the
 * view model; on success it logs an analytics event, hides the button, plays a Lottie animation
 * and fetches the status again.
 */
package app.ui.clicks

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import app.analytics.AnalyticsLogger
import app.base.BaseDialogFragment
import app.checkin.DailyRewardAdapter
import app.core.Utility
import app.dailyrewards.DailyRewardsViewModel
import com.airbnb.lottie.LottieAnimationView
import com.dalvovex.earn.money.model.DailyRewardStatusModel
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.FragmentDailyRewardsBinding
import com.dalvovex.earn.money.view.PrimaryActionButton
import com.dalvovex.earn.money.view.PrimaryCard
import com.dalvovex.earn.money.view.loaders.VerticalLoadingView
import com.dalvovex.earn.money.view.wallet.ErrorView
import org.koin.androidx.viewmodel.ext.android.viewModel

class DailyRewardsFragment : BaseDialogFragment() {
    companion object {
        const val INITIAL_POSITION = 0
    }

    /**
     * Set in onCreateView and read by every later callback, so none of them may run before the
     * view is created.
     */
    lateinit var binding: FragmentDailyRewardsBinding

    /**
     * Created in onViewCreated; the streak observer writes straight into its items list, so it
     * must exist before that observer delivers a list.
     */
    private lateinit var adapter: DailyRewardAdapter

    private val viewModel: DailyRewardsViewModel by viewModel()

    /**
     * Handed to the error view by showError; pressing retry requests the status again, and the
     * Loading result that follows hides the error panel.
     */
    private val retryListener = ErrorView.RetryListener {
        viewModel.fetchDailyRewardsStatus()
    }



    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_daily_rewards, container, false)

        // Every listed child is required; the first one missing aborts inflation
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val btnBack = requireChild<AppCompatImageView>(R.id.btnBack)
        val btnClaimReward = requireChild<PrimaryActionButton>(R.id.btnClaimReward)
        val errorView = requireChild<ErrorView>(R.id.error_view)
        val layoutStreak = requireChild<ConstraintLayout>(R.id.layout_streak)
        val loadingView = requireChild<VerticalLoadingView>(R.id.loading_view)
        val lottieView = requireChild<LottieAnimationView>(R.id.lottieView)
        val rvDailyCheckinRewards = requireChild<RecyclerView>(R.id.rv_daily_checkin_rewards)
        // Checked only for presence so a layout without it fails fast.
        requireChild<NestedScrollView>(R.id.scroll_view)
        requireChild<AppCompatTextView>(R.id.tv_desc_text)
        val tvNextRewardText = requireChild<AppCompatTextView>(R.id.tv_next_reward_text)
        val tvNextRewardTimeValue = requireChild<AppCompatTextView>(R.id.tv_next_reward_time_value)
        val tvUnlockSubtext = requireChild<AppCompatTextView>(R.id.tvUnlockSubtext)
        requireChild<AppCompatTextView>(R.id.tv_your_reward_text)

        // The layout root must be a PrimaryCard; any other root type throws ClassCastException
        // here before the binding is built.
        val root = view as PrimaryCard
        binding = FragmentDailyRewardsBinding.bind(root)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = DailyRewardAdapter()
        val ctx = context
        // Three columns, so seven streak items, for example, fill rows of 3, 3 and 1.
        binding.rvDailyCheckinRewards.layoutManager = GridLayoutManager(ctx, 3)
        binding.rvDailyCheckinRewards.adapter = adapter

        // A status passed under the "DAILY_REWARD" argument is pushed into the view model before
        // the fetch; when it is absent nothing is seeded.
        val data = arguments?.getParcelable<DailyRewardStatusModel>("DAILY_REWARD")
        data?.let { viewModel.dailyRewardStatus.setValue(it) }

        viewModel.fetchDailyRewardsStatus()

    }

    override fun initViews() {
        binding.btnBack.setOnClickListener {
            dismiss()
        }

        binding.btnClaimReward.setOnClickListener {
            // Disabled before the claim starts, so repeated taps cannot start a second claim.
            binding.btnClaimReward.isEnabled = false
            viewModel.claimReward()
        }
    }

    override fun bindListeners() {
        // Replaces the whole list and redraws every cell, so an empty list clears the grid.
        viewModel.streaksLiveData.observe(viewLifecycleOwner) { list ->
            adapter.items.clear()
            adapter.items.addAll(list)
            adapter.notifyDataSetChanged()
        }

        // Loading, Success and the two error states each show one of the loading, streak or error
        // panels and hide the other two.
        viewModel.dailyRewardStatusResult.observe(viewLifecycleOwner) { result ->

            when (result) {

                is NetworkResponse.Loading -> {
                    binding.errorView.isVisible = false
                    binding.layoutStreak.isVisible = false

                    binding.loadingView.isVisible = true
                    binding.loadingView.setLoadingTitle(getString(R.string.fetching_streak_count))
                }

                is NetworkResponse.Success -> {

                    binding.loadingView.isVisible = false
                    binding.errorView.isVisible = false
                    binding.layoutStreak.isVisible = true

                    val data = result.value
                    // The error code sets the claim button: 2001 locks it and shows the unlock
                    // subtext, 2002 locks it without the subtext, and any other value clears the
                    // lock icon and enables it.
                    when (data.errorCode) {

                        2001 -> {
                            binding.tvUnlockSubtext.isVisible = true
                            binding.btnClaimReward.setIcon(resources.getDrawable(R.drawable.ic_filled_lock,null))
                            binding.btnClaimReward.isEnabled = false

                        }
                        2002 -> {
                            binding.tvUnlockSubtext.isVisible = false
                            binding.btnClaimReward.setIcon(resources.getDrawable(R.drawable.ic_filled_lock,null))
                            binding.btnClaimReward.isEnabled = false

                        }
                        else -> {
                            binding.tvUnlockSubtext.isVisible = false
                            binding.btnClaimReward.setIcon(null)
                            binding.btnClaimReward.isEnabled = true
                        }
                    }
                }


                is NetworkResponse.EmptyResponseError ->
                    showError(R.drawable.ic_no_offers, getString(R.string.internal_error), getString(R.string.something_went_wrong), getString(R.string.retry))

                is NetworkResponse.NetworkError ->
                    showError(R.drawable.ic_no_internet, getString(R.string.network_error_title), result.error?.error ?: getString(R.string.something_went_wrong), getString(R.string.retry))

                is NetworkResponse.AccessBlockedError -> {

                }

                is NetworkResponse.SessionExpiredError -> {

                }
            }
        }
        // Timer UI
        viewModel.timeLeftText.observe(viewLifecycleOwner) { timeText ->
            if (timeText.isNullOrBlank()) {
                // A null or blank countdown hides both the label and the value; otherwise the text
                // is set and both are shown.
                binding.tvNextRewardText.isVisible = false
                binding.tvNextRewardTimeValue.isVisible = false
            } else {
                binding.tvNextRewardTimeValue.text = timeText
                binding.tvNextRewardText.isVisible = true
                binding.tvNextRewardTimeValue.isVisible = true
            }
        }

        viewModel.claimResult.observe(viewLifecycleOwner) { result ->
            when (result) {
                is NetworkResponse.Loading -> {
                    // Loading only turns on the button's spinner, because the click handler has
                    // already disabled the button.
                    binding.btnClaimReward.setLoading(true)
                }

                is NetworkResponse.Success -> {


                    // Logs "daily_checkin_claimed" with the user id before the UI changes.
                    val userId = viewModel.settings.getUserId()
                    val bundle = Bundle()
                    bundle.putString("user_id", userId)
                    AnalyticsLogger.logEvent(bundle, "daily_checkin_claimed")

                    binding.btnClaimReward.setLoading(false)

                    // The animation takes the button's place; LottieEndListener hides the
                    // animation again when it finishes.
                    binding.btnClaimReward.isVisible = false
                    binding.lottieView.addAnimatorListener(LottieEndListener(binding))
                    binding.lottieView.isVisible = true
                    binding.lottieView.playAnimation()
                    // Requests the status again so the panel reflects the claim; its Loading
                    // result briefly hides the streak layout.
                    viewModel.fetchDailyRewardsStatus()
                }

                is NetworkResponse.EmptyResponseError -> {
                    binding.btnClaimReward.setLoading(false)
                    // Re-enabled because the click handler disabled it; without this a failed
                    // claim would leave the button unusable until a later status result enables
                    // it.
                    binding.btnClaimReward.isEnabled = true
                    Utility.showFragmentToast(this, R.string.something_went_wrong, Toast.LENGTH_LONG)
                }

                is NetworkResponse.NetworkError -> {
                    binding.btnClaimReward.setLoading(false)
                    binding.btnClaimReward.isEnabled = true
                    // Shows the server's error text when there is one, and the generic message
                    // otherwise.
                    Utility.showFragmentMessage(this,result.error?.error ?: getString(R.string.something_went_wrong), Toast.LENGTH_LONG)
                }

                is NetworkResponse.AccessBlockedError -> {

                }

                is NetworkResponse.SessionExpiredError -> {

                }
            }
        }
    }

    /**
     * Switches to the error panel with the given image and texts; its button retries through
     * retryListener.
     */
    private fun showError(
        @DrawableRes image: Int,
        title: String,
        description: String,
        button: String,
    ) {
        binding.loadingView.isVisible = false
        binding.layoutStreak.isVisible = false
        binding.errorView.isVisible = true
        binding.errorView.setLottie(0)
        binding.errorView.setImage(image)
        binding.errorView.setErrorTitle(title)
        binding.errorView.setErrorDesc(description)
        binding.errorView.setButton(button, retryListener)
    }
}
