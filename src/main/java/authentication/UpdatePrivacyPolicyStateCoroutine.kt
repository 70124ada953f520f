package authentication

import kotlinx.coroutines.flow.update

class UpdatePrivacyPolicyStateCoroutine(private val viewModel: AuthenticationViewModel) {
    fun run(isChecked: Boolean) {
        // mutableLoading holds the consent state (consentChecked); it follows the checkbox.
        viewModel.mutableLoading.update { isChecked }
    }
}
