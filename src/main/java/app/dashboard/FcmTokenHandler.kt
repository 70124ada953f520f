package app.dashboard

import androidx.lifecycle.viewModelScope
import app.install.UpdateFcmTokenBody
import app.repository.updateFcmToken
import kotlinx.coroutines.launch

class FcmTokenHandler(val viewModel: DashboardViewModel) : (String) -> Unit {
    override fun invoke(token: String) {
        // Launched in viewModelScope, so the update ends when that scope is cancelled.
        viewModel.viewModelScope.launch {
            // The call runs on the repository dispatcher, and every emitted response is dropped by
            // NoOpCollector.
            viewModel.authenticationRepository.updateFcmToken(UpdateFcmTokenBody(fcmToken = token))
                .collect(NoOpCollector)
        }
    }
}
