/*
 * Posts loading, then starts attribution in a new coroutine if a profile id is already saved;
 * otherwise it posts the fetched profile id result.
 */
package app.boot

import androidx.lifecycle.viewModelScope
import com.dalvovex.earn.money.model.NetworkResponse
import kotlinx.coroutines.launch

internal suspend fun BootViewModel.generateProfileID() {
    basketProfileInitResult.postValue(NetworkResponse.loading())
    val savedProfileId = myPreferences.getSavedProfileId()
    if (savedProfileId.isNotBlank()) {
        viewModelScope.launch {
            callAttributionApi()
        }
        return
    }
    basketProfileInitResult.postValue(attributionUseCase.getProfileId())
}
