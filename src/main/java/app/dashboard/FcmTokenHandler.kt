package app.dashboard

import androidx.lifecycle.viewModelScope
import app.install.UpdateFcmTokenBody
import app.repository.FcmTokenUpdateCoroutine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class FcmTokenHandler(val viewModel: DashboardViewModel) : (String) -> Unit {
    override fun invoke(token: String) {
        // Launched in viewModelScope, so the update ends when that scope is cancelled.
        viewModel.viewModelScope.launch {
            // Runs on the repository dispatcher, and every emitted response is dropped by
            // NoOpCollector.
            flow(
                FcmTokenUpdateCoroutine(
                    viewModel.authenticationRepository,
                    UpdateFcmTokenBody(token = token),
                    null
                )
            )
                .flowOn(viewModel.authenticationRepository.dispatcher)
                .collect(NoOpCollector)
        }
    }
}
