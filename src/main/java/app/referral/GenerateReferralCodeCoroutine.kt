package app.referral

import com.dalvovex.earn.money.model.NetworkResponse
import app.repository.GenerateReferralCodeFetch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

suspend fun ReferralViewModel.generateReferralCodeCoroutine() {
    flow(GenerateReferralCodeFetch(repo))
        .flowOn(repo.dispatcher)
        .collect {
            // Only a success replaces the held code; failures still reach observers.
            if (it is NetworkResponse.Success
            ) {
                referralCode = it.value
            }
            referralCodeResult.postValue(it)
        }
}
