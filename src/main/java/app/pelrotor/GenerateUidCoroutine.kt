package app.pelrotor

import com.dalvovex.earn.money.model.NetworkResponse
import events.ProfileEvents

suspend fun PelrotorViewModel.generateUid() {
    val generateProfileIdResponse = basketRepository.generateUid(getPelrotorRequestData())
    if (generateProfileIdResponse is NetworkResponse.Success) {
        securePreferences.profileIdGeneratedPelrotor = generateProfileIdResponse.value.profileId
        securePreferences.setPelrotorLastSyncedTime(syncTime)   // Save timestamp of latest sync
        // Fires only after the profile id and sync time are stored.
        ProfileEvents.onProfileIdGenerated()
    }
    // Posted for failures too, so observers also see error responses.
    responseLiveData.k(generateProfileIdResponse)
}
