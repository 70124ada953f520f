package app.referral

import com.dalvovex.earn.money.model.NetworkResponse
import app.repository.GetReferralCodeFetch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

suspend fun ReferralViewModel.getReferralCodeCoroutine() {
    // Signed-out users get no request and no posted state, so observers keep their previous value.
    if (!settings.isLoggedIn())
        return
    flow(GetReferralCodeFetch(repo))
        .flowOn(repo.dispatcher)
        .collect {
            if (it is NetworkResponse.Success
            ) {
                referralCode = it.value
            }
            referralCodeResult.postValue(it)
        }
}
