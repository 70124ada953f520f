/*
 * Sends a name and email update to the repository and publishes each response as LiveData for the
 * screen. updateProfile builds a flow whose body hands its collector to updateProfileFetch and
 * runs that body on the repository's dispatcher. Each emitted response is stored in updateResult.
 */
package profile2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.SettingsViewModel
import app.core.SecurePreferences
import app.repository.EditProfileRepository
import app.repository.updateProfileFetch
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.ProfileInfoModel
import com.dalvovex.earn.money.model.UpdateProfileRequestBody
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class EditProfileViewModel(private val repo: EditProfileRepository) : SettingsViewModel() {

    /**
     * Public and mutable, so callers can set the profile data directly; profileData is a read-only
     * view of this same object.
     */
    val mutableProfileData = MutableLiveData<ProfileInfoModel>()
    val profileData: LiveData<ProfileInfoModel> = mutableProfileData

    private val updateResult = MutableLiveData<NetworkResponse<Unit>>()
    val updateResultData: LiveData<NetworkResponse<Unit>> = updateResult

    val userPreferences: SecurePreferences get() = settings


    fun updateProfile(name: String, email: String) {
        viewModelScope.launch {
            // flowOn moves only the update request onto repo.dispatcher. Collection, and so
            // updateResult, stays in viewModelScope's context.
            flow<NetworkResponse<*>> {
                repo.updateProfileFetch(this, UpdateProfileRequestBody(name, email))
            }.flowOn(repo.dispatcher).collect {
                // The flow is typed with a star projection, so each emission is cast back to
                // NetworkResponse<Unit> before it is stored.
                @Suppress("UNCHECKED_CAST")
                updateResult.value = it as NetworkResponse<Unit>
            }
        }
    }
}
