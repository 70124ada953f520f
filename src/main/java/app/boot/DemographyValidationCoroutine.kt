/*
 * Collects the repository's geo-info flow on its own dispatcher and posts each emitted
 * NetworkResponse to geoInfoResult.
 */
package app.boot

import androidx.lifecycle.viewModelScope
import app.repository.getGeoInfo
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

internal fun BootViewModel.validateDemography() {
    viewModelScope.launch {
        authenticationRepository.getGeoInfo().flowOn(authenticationRepository.dispatcher).collect {
            geoInfoResult.postValue(it)
        }
    }
}
