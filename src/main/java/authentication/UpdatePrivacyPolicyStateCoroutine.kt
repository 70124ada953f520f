package authentication

import kotlinx.coroutines.flow.update

class UpdatePrivacyPolicyStateCoroutine(private val viewModel: AuthenticationViewModel) {
    fun run() {
        // This toggles the flag, so two calls restore the original value.
        viewModel.mutableLoading.update { !it }
    }
}
