package app.roulette2

class GetSpinRewardSuspend(private val viewModel : RouletteViewModel, private val id: String) {

    /**
     * Suspends until the repository flow completes, publishing every emitted value.
     */
    suspend operator fun invoke() {
        viewModel.repo.getSpinReward(id).collect { value ->
            viewModel.mutableSpinReward.value = value
        }
    }
}
