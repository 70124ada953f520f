/*
 * Takes a referral deep link from an Intent and publishes the validation result as LiveData.
 * handleDeepLink stores the parcel, or an empty default if there is none, and then collects a flow
 * in viewModelScope that ReferralCodeValidator emits into. That work runs on the repository's
 * dispatcher, while results arrive on the scope's own dispatcher.
 */
package ui.languagereselection

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.base.SettingsViewModel
import app.repository.ReferralCodeValidator
import app.repository.ReferralRepository
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.ReferralDeepLinkData
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class LanguageReselectionViewModel constructor(
    val repo: ReferralRepository
) : SettingsViewModel() {

    var referralDeepLinkData: ReferralDeepLinkData =
        ReferralDeepLinkData()

    val mutableResponse: MutableLiveData<NetworkResponse<Unit>> = MutableLiveData()
    /**
     * This is the same object as mutableResponse, so observers can also write to it.
     */
    val response: MutableLiveData<NetworkResponse<Unit>> = mutableResponse

    fun handleDeepLink(intent: Intent) {
        referralDeepLinkData = intent.getParcelableExtra("REFERRAL_MODEL") ?: ReferralDeepLinkData()
        validateReferralCode()
    }

    private fun validateReferralCode() {
        val referralCode: String = referralDeepLinkData.referralCode

        // Each call launches a new collection without cancelling earlier ones, and all of them
        // stop when the ViewModel is cleared.
        viewModelScope.launch {
            flow { ReferralCodeValidator(repo, referralCode).load(this) }
                .flowOn(repo.dispatcher)
                .collect { response ->
                    @Suppress("UNCHECKED_CAST")
                    mutableResponse.value = response as NetworkResponse<Unit>
                }
        }
    }
}
