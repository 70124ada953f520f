/*
 * Handles each response the sign-up flow emits. It casts the value unchecked to a user response.
 * On success it runs saveUserSession, setCrashlyticsUser and logSignInEvent with the referral
 * code, in that order. Every response, success or not, then goes to userResult.
 */
package authentication

import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.UserResponseModel
import kotlinx.coroutines.flow.FlowCollector

class SignUpCollector(private val viewModel: AuthenticationViewModel, private val referralCode: String) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        @Suppress("UNCHECKED_CAST")
        val v = value as NetworkResponse<UserResponseModel>
        if (v is NetworkResponse.Success) {
            viewModel.saveUserSession(v)
            viewModel.setCrashlyticsUser()
            viewModel.logSignInEvent(referralCode)
        }
        viewModel.userResult.value = v
    }
}
