/*
 * Handles each login response. Loading leaves isBusy as it is. Success clears isBusy and runs
 * saveUserSession and setCrashlyticsUser. Any other response only clears isBusy. Every response,
 * loading included, is then published to signInResult.
 */
package authentication

import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.UserResponseModel
import kotlinx.coroutines.flow.FlowCollector

class UserLoginCollector(private val viewModel: AuthenticationViewModel) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        @Suppress("UNCHECKED_CAST")
        val v = value as NetworkResponse<UserResponseModel>
        if (v is NetworkResponse.Loading) {
            // loading leaves the busy flag unchanged
        } else if (v is NetworkResponse.Success) {
            viewModel.isBusy = false;
            viewModel.saveUserSession(v);
            viewModel.setCrashlyticsUser()
        } else {
            viewModel.isBusy = false
        }

        viewModel.signInResult.value = v;
    }
}
