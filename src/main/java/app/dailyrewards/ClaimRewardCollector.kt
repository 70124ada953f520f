/*
 * Handles each claim response. On success it first refreshes the wallet through UserData. Then,
 * for every response, it publishes the response to the view model's claimResult.
 */
package app.dailyrewards

import app.core.UserData

import com.dalvovex.earn.money.model.NetworkResponse

import kotlinx.coroutines.flow.FlowCollector

internal class ClaimRewardCollector(private val viewModel: DailyRewardsViewModel) :
    FlowCollector<NetworkResponse<Unit>> {
    override suspend fun emit(value: NetworkResponse<Unit>) = handleResponse(value)

    private suspend fun handleResponse(response: NetworkResponse<Unit>) {
        if (response is NetworkResponse.Success) {
            UserData.getUserWalletData()
        }
        viewModel.claimResult.value = response
    }
}
