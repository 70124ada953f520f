package app.roulette

import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.roulette2.RouletteViewModel
import com.bluehomestudio.luckywheel.OnLuckyWheelReachTheTarget
import com.dalvovex.earn.money.model.ValueModel
import kotlinx.coroutines.launch

/**
 * Runs when the wheel has stopped on the won slice: the wallet balance is read again, the reward
 * dialog shows what was won against what the spin cost, and the wheel info is fetched again so
 * the spin button gets its next state.
 */
class WheelTargetListener(
    private val fragment: RouletteFragment,
    private val cost: ValueModel,
) : OnLuckyWheelReachTheTarget {

    override fun onReachTarget() {
        // The wheel can stop after the view is gone or the state is saved; nothing is shown then,
        // and the next resume fetches the wheel info again.
        if (!fragment.isAdded || fragment.isStateSaved) return
        val viewModel: RouletteViewModel = fragment.viewModel
        fragment.viewLifecycleOwner.lifecycleScope.launch { rouletteSpinCoroutine() }
        RouletteRewardFragment().apply {
            // minCost holds the reward of the last spin.
            arguments = bundleOf(
                "SPIN_REWARD_IN_SIKKA" to viewModel.minCost,
                "SPIN_COST" to cost.amount
            )
        }.show(fragment.childFragmentManager, RouletteRewardFragment::class.java.simpleName)
        viewModel.fetchSpinWheelInfo()
    }
}
