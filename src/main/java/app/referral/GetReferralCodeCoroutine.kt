/*
 * Fetches the signed-in user's existing referral code, keeps a successful result as the current
 * code and posts every response to referralCodeResult.
 */
package app.referral

import com.dalvovex.earn.money.model.NetworkResponse
import app.repository.getReferralCodeFetch
import com.dalvovex.earn.money.model.ReferralCodeModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

suspend fun ReferralViewModel.getReferralCodeCoroutine() {
    // Logged-out users get no fetch and no posted state, and referralCode keeps its previous
    // value.
    if (!settings.isLoggedIn())
        return
    @Suppress("UNCHECKED_CAST")
    flow<NetworkResponse<ReferralCodeModel>> { repo.getReferralCodeFetch(this as FlowCollector<NetworkResponse<*>>) }
        .flowOn(repo.dispatcher)
        .collect {
            if (it is NetworkResponse.Success
            ) {
                referralCode = it.value
            }
            referralCodeResult.postValue(it)
        }
}
