/*
 * Posts loading to unitResult, then posts the verdict response fetched for the given nonce.
 */
package app.boot

import com.dalvovex.earn.money.model.NetworkResponse

internal suspend fun BootViewModel.getVerdict(nonceString: String) {
    unitResult.postValue(NetworkResponse.loading())

    val result = playIntegrityRepository.getVerdict(nonceString)

    unitResult.postValue(result)
}
