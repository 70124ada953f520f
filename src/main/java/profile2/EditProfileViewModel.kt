package profile2

import androidx.lifecycle.viewModelScope
import androidx.lifecycle.x_2
import app.base.SettingsViewModel
import app.repository.EditProfileRepository
import app.repository.UpdateProfileFetch
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.ProfileInfoModel
import com.dalvovex.earn.money.model.UpdateProfileRequestBody
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class EditProfileViewModel(private val repo: EditProfileRepository) : SettingsViewModel() {

    private val profile = x_2<ProfileInfoModel>()
    val profileData: x_2<ProfileInfoModel> = profile

    private val updateResult = x_2<NetworkResponse<Unit>>()
    val updateResultData: x_2<NetworkResponse<Unit>> = updateResult


    fun updateProfileInfo(name: String, phone: String?) {
        // Each call launches its own request, so overlapping calls may publish to updateResult in
        // any order.
        viewModelScope.launch {
            // flowOn moves only the UpdateProfileFetch work onto repo.dispatcher. Collection, and
            // so updateResult.j, stays in viewModelScope's context.
            flow<NetworkResponse<Unit>>(
                UpdateProfileFetch(
                    repo,
                    body = UpdateProfileRequestBody(name, phone),
                    null
                )
            ).flowOn(repo.dispatcher).collect {
                updateResult.j(it)
            }
        }
    }
}
