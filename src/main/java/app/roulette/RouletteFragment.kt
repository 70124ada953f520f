/*
 * Runs a prize-wheel screen on top of RouletteViewModel. Each resume asks the view model for wheel
 * info. A successful response builds the wheel slices and sets the spin controls from the active
 * flag or error code. A spin reward is matched against the slice amounts saved during that build,
 * then the wheel is rotated to the matching slice. The countdown text from CountdownTicker fetches
 * fresh wheel info once it turns blank. A reward can only find its slice after a wheel-info
 * success has filled recentAmounts.
 */
package app.roulette

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.bluehomestudio.luckywheel.WheelItem
import com.dalvovex.earn.money.two.R
import com.dalvovex.earn.money.two.databinding.FragmentRouletteBinding
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.ValueModel
import com.dalvovex.earn.money.view.wallet.ErrorView
import app.base.BaseFragment
import app.core.formatDecimal
import app.core.gone
import app.core.showFragmentMessage
import app.core.spanAfterDot
import app.core.visible
import app.roulette2.CountdownTicker
import app.roulette2.RouletteViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.util.ArrayList

class RouletteFragment : BaseFragment() {

    companion object {
        const val ZERO = 0
    }

    /**
     * Set in onCreateView and still read in onDestroyView, so any access before inflation throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentRouletteBinding

    /**
     * Koin resolves this lazily from the fragment's ViewModelStore, so the view model and its
     * LiveData outlive view recreation.
     */
    val viewModel: RouletteViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with no parent, so the root's layout_* attributes are not resolved against the
        // container; bind only wraps the finished view.
        val view = layoutInflater.inflate(R.layout.fragment_roulette, null, false)
        binding = FragmentRouletteBinding.bind(view)
        return view
    }

    override fun initViews() {
        binding.apply {
            // Going through the dispatcher lets any registered back callbacks run before the
            // default back handling.
            btnBack.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
            btnShowOffers.setOnClickListener { safeNavigate(R.id.action_rouletteFragment_to_rootFragment3) }
            btnSpinTheWheel.setOnClickListener {
                // The cost check runs on the client before any request is sent.
                if (!viewModel.spinWheel()) {
                    // A false result only shows this toast; no other state changes here.
                    showFragmentMessage(getString(R.string.insufficient_balance_to_spin), Toast.LENGTH_LONG)
                }
            }
            walletLayout.root.setOnClickListener {
                safeNavigate(R.id.action_rouletteFragment_to_walletFragment2)
            }
        }
    }

    override fun bindListeners() {
        // Loading shows the loading view with its title and hides both the body and the error
        // view.
        viewModel.wheelInfo.observe(viewLifecycleOwner) {
            when (it) {
                is NetworkResponse.Loading -> {
                    binding.loadingView.visible()
                    binding.loadingView.setLoadingTitle(getString(R.string.spin_wheel_loading_title))
                    binding.body.gone()
                    binding.errorView.gone()
                }

                is NetworkResponse.Success -> {
                    // A null or empty slice list is treated as a failure, so no wheel is built and
                    // none of the spin controls are changed.
                    if (it.value.slices.isNullOrEmpty()) {
                        showError(
                            getString(R.string.network_error_title),
                            getString(R.string.something_went_wrong),
                            getString(R.string.retry)
                        )
                        return@observe
                    }

                    val cost: ValueModel = it.value.cost
                    val slices: ArrayList<Double> = it.value.slices

                    binding.body.visible()
                    // Kept so that a later spin reward amount can be mapped back to a slice
                    // position.
                    viewModel.recentAmounts = slices

                    val segmentList = ArrayList<WheelItem>()
                    // Colours alternate by index: with 5 slices the pattern is 1,2,1,2,1, so the
                    // first and last slices share a colour when the count is odd. When context is
                    // null a slice is skipped, which leaves segmentList shorter than slices.
                    slices.forEachIndexed { i, it ->
                        context?.run {
                            val color =
                                ContextCompat.getColor(
                                    this,
                                    if (i % 2 == 0) R.color.spinWheelColor1 else R.color.spinWheelColor2
                                )
                            // drawable resource id of the slice icon
                            val sikkaImg =
                                BitmapFactory.decodeResource(resources, R.drawable.ic_app_coin)
                            val sliceText = it.formatDecimal()
                            segmentList.add(WheelItem(color, sikkaImg, sliceText))
                        }
                    }

                    binding.spinningWheel.addWheelItems(segmentList)
                    // The wheel cannot be spun by tapping it; spins start only from the button.
                    binding.spinningWheel.isClickable = false
                    binding.spinningWheel.setLuckyWheelReachTheTarget(WheelTargetListener(this, cost))

                    // The active branch restores the button (icon cleared, full alpha, clickable),
                    // undoing the locked look that code 2001 may have set on an earlier response.
                    if (it.value.isActive) {
                        // This shadows the outer ValueModel cost with its plain Double amount.
                        val cost = it.value.cost.amount
                        binding.flowSpinCost.visible()
                        binding.btnSpinTheWheel.run {
                            visible()
                            setCompoundDrawables(null, null, null, null)
                            alpha = 1.0f
                            isClickable = true
                        }

                        binding.btnShowOffers.gone()
                        binding.tvUnlockSpinSubtext.gone()
                        binding.nextSpinTimeLayout.gone()
                        binding.tvSpinCost.text = cost.formatDecimal().spanAfterDot()


                        // Zero or any negative cost shows the free-spin title and hides the coin
                        // and amount.
                        if (cost <= 0.0) {
                            binding.tvSpinCostTitle.text = getString(R.string.free_spin)
                            binding.imgSikka.gone()
                            binding.tvSpinCost.gone()
                        } else {
                            binding.tvSpinCostTitle.text = getString(R.string.cost)
                            binding.imgSikka.visible()
                            binding.tvSpinCost.visible()
                        }

                    } else {
                        // Error codes other than 2001 and 2002 have no branch, so the spin
                        // controls keep whatever state they had before.
                        when (it.value.errorCode) {
                            2001 -> {
                                binding.flowSpinCost.gone()
                                binding.btnSpinTheWheel.run {
                                    setIconResource(R.drawable.ic_filled_lock)
                                    alpha = 0.6f
                                    isClickable = false
                                }

                                binding.btnShowOffers.visible()
                                binding.tvUnlockSpinSubtext.visible()
                            }

                            2002 -> {
                                val nextActiveTimeLeft = it.value.nextActiveTimeLeft
                                binding.flowSpinCost.gone()
                                binding.btnSpinTheWheel.gone()
                                binding.nextSpinTimeLayout.visible()

                                // The time left is in seconds and is converted to milliseconds; 90
                                // becomes 90000. Each 2002 success starts a new ticker.
                                CountdownTicker(
                                    millisInFuture = nextActiveTimeLeft * 1000,
                                    viewModel = viewModel
                                ).start()
                            }
                        }
                    }

                    binding.loadingView.gone()
                    binding.errorView.gone()
                }

                else -> {
                    showError(
                        getString(R.string.network_error_title),
                        getString(R.string.something_went_wrong),
                        getString(R.string.retry)
                    )
                }
            }
        }

        viewModel.spinReward.observe(viewLifecycleOwner) {
            when (it) {
                is NetworkResponse.Loading -> {
                    binding.btnSpinTheWheel.setLoading(true)
                }

                is NetworkResponse.Success -> {
                    val reward: Double = it.value.spinReward.amount
                    // The reward amount is stored as minCost on the view model.
                    viewModel.minCost = reward
                    binding.btnSpinTheWheel.setLoading(false)
                    // Uses exact Double equality, and the first match wins: with slices [5.0,
                    // 10.0, 5.0] and a reward of 5.0 the index is 0. With no match, a toast is
                    // shown and the wheel does not rotate.
                    val segmentIndex =
                        viewModel.recentAmounts.indexOfFirst { it == reward }.takeIf { it != -1 }
                            ?: run {
                                showFragmentMessage(
                                    getString(R.string.something_went_wrong),
                                    Toast.LENGTH_LONG
                                )
                                return@observe
                            }

                    // The index is shifted up by one, so index 0 targets position 1.
                    binding.spinningWheel.rotateWheelTo(segmentIndex + 1)
                    // The button stays dimmed and unclickable until a later active wheel-info
                    // response restores it.
                    binding.btnSpinTheWheel.run {
                        alpha = 0.6f
                        isClickable = false
                    }
                }

                is NetworkResponse.NetworkError -> {
                    binding.btnSpinTheWheel.setLoading(false)
                    // A server-supplied error text is preferred; the generic message is used only
                    // when there is none.
                    val message =
                        it.error?.error ?: getString(R.string.something_went_wrong)
                    showFragmentMessage(
                        message,
                        Toast.LENGTH_LONG
                    )
                }

                else -> {
                    binding.btnSpinTheWheel.setLoading(false)
                    showFragmentMessage(
                        getString(R.string.something_went_wrong),
                        Toast.LENGTH_LONG
                    )
                }
            }
        }

        viewModel.timerText.observe(viewLifecycleOwner) {
            // The !! throws if a null is posted. A blank text means the countdown has finished, so
            // wheel info is fetched again, which can bring back the active state.
            if (it!!.isBlank()) {
                viewModel.fetchSpinWheelInfo()
            } else {
                binding.tvNextSpinInSec.text = it
            }
        }

        viewModel.balance.observe(viewLifecycleOwner) {
            binding.walletLayout.walletBalanceTextView.text = it.formatDecimal()
        }
    }

    /**
     * The reach-target listener built in the wheel-info observer holds this fragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // This drops the reach-target callback, which holds the fragment, once the view is gone.
        binding.spinningWheel.setLuckyWheelReachTheTarget(null)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the offers or wallet screen refreshes the
        // wheel state and the controls.
        viewModel.fetchSpinWheelInfo()
    }

    /**
     * Retry only fetches wheel info again; the observer then replaces the error view with the
     * loading view.
     */
    private val errorRetryListener = object : ErrorView.RetryListener {
        override fun onRetry() {
            viewModel.fetchSpinWheelInfo()
        }
    }

    /**
     * Hides the loading view and the body, so the error view is the only one of the three left
     * visible.
     */
    private fun showError(title: String, desc: String, retry: String) {
        binding.errorView.visible()
        binding.errorView.setLottie(0)
        binding.errorView.setImage(R.drawable.ic_no_internet)
        binding.errorView.setErrorTitle(title)
        binding.errorView.setErrorDesc(desc)
        binding.errorView.setButton(retry, errorRetryListener)
        binding.loadingView.gone()
        binding.body.gone()
    }
}
