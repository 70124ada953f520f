/*
 * Asks the repository to create a referral code. The fetch runs on the repository's dispatcher
 * while collection stays in the caller's context, and every response is posted to
 * referralCodeResult.
 */
package app.referral

import com.dalvovex.earn.money.model.NetworkResponse
import app.repository.generateReferralCodeFetch
import com.dalvovex.earn.money.model.ReferralCodeModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

suspend fun ReferralViewModel.generateReferralCodeCoroutine() {
    @Suppress("UNCHECKED_CAST")
    flow<NetworkResponse<ReferralCodeModel>> { repo.generateReferralCodeFetch(this as FlowCollector<NetworkResponse<*>>) }
        .flowOn(repo.dispatcher)
        .collect {
            if (it is NetworkResponse.Success
            ) {
                // Set before the post, so referralCode is already current when observers react.
                referralCode = it.value
            }
            referralCodeResult.postValue(it)
        }
}
