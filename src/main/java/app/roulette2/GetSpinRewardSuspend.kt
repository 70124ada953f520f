/*
 * Runs SpinRewardLoader on the view model's repo inside a flow and stores every emitted value,
 * cast to NetworkResponse<SpinReward>, in mutableSpinReward; invoke suspends until loading ends.
 */
package app.roulette2

import app.repository.SpinRewardLoader
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.SpinReward
import kotlinx.coroutines.flow.flow

class GetSpinRewardSuspend(private val viewModel : RouletteViewModel, private val id: String) {

    suspend operator fun invoke() {
        flow { SpinRewardLoader(viewModel.repo, id).load(this) }.collect { value ->
            @Suppress("UNCHECKED_CAST")
            viewModel.mutableSpinReward.value = value as NetworkResponse<SpinReward>
        }
    }
}
