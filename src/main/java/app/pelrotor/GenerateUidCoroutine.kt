/*
 * Asks basketRepository for a profile id. On success it stores the id and the sync time, saves the
 * installed apps and fires the profile event. The response is posted to responseLiveData in every
 * case.
 */
package app.pelrotor

import com.dalvovex.earn.money.model.NetworkResponse

suspend fun PelrotorViewModel.generateUid() {
    val generateProfileIdResponse = basketRepository.generateProfileId(getPelrotorRequestData())
    if (generateProfileIdResponse is NetworkResponse.Success) {
        securePreferences.setProfileIdGeneratedPelrotor(generateProfileIdResponse.value.profileId)
        securePreferences.setPelrotorLastSyncedTime(syncTime)   // Save timestamp of latest sync
        PelrotorHelper.saveInstalledApps()
        ProfileEvents.onProfileIdGenerated()
    }
    responseLiveData.postValue(generateProfileIdResponse)
}
