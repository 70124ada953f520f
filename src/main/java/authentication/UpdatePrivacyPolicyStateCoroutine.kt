package authentication

class UpdatePrivacyPolicyStateCoroutine(private val viewModel: AuthenticationViewModel) {
    fun run(isChecked: Boolean) {
        // mutableLoading holds the consent state (consentChecked); it follows the checkbox.
        viewModel.mutableLoading.value = isChecked
    }
}
