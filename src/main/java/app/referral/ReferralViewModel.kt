/*
 * Holds the referral screen's state: the current referral code, paged referral progress, and a
 * share link built from the code. Fetching and generating the code run through extension functions
 * that write referralCode and referralCodeResult. buildShareLink needs referralCode to be set
 * first. Referral pages load on the repository's dispatcher.
 */
package app.referral

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dalvovex.earn.money.model.LocalResponse
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.ReferralCodeModel
import com.dalvovex.earn.money.model.ReferralProgressModelList
import com.dalvovex.earn.money.model.ReferralsModel
import com.dalvovex.earn.money.model.SharingApps
import app.base.SettingsViewModel
import app.analytics.AnalyticsLogger
import app.repository.ReferralRepository
import app.repository.ReferralsLoader
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

class ReferralViewModel(val repo: ReferralRepository) : SettingsViewModel() {

    var referralCode: ReferralCodeModel? = null

    private val progressList = ReferralProgressModelList()
    /**
     * Same list instance as progressList, so it grows as pages arrive.
     */
    val progressItems = progressList
    /**
     * Next page to request; starts at 1 and advances only after a successful load.
     */
    var page = 1
    val referralCodeResult = MutableLiveData<NetworkResponse<ReferralCodeModel>>()
    val referralCodeState: LiveData<NetworkResponse<ReferralCodeModel>> = referralCodeResult
    val referralsResult = MutableLiveData<NetworkResponse<ReferralsModel>>()
    val referralsState: LiveData<NetworkResponse<ReferralsModel>> = referralsResult
    val shareLinkResult = MutableLiveData<LocalResponse<String>>()
    val shareLinkState: LiveData<LocalResponse<String>> = shareLinkResult
    init {
        MutableLiveData<Unit>()
    }


    var sharingApps : SharingApps = SharingApps.DEFAULT

    private var referralsJob: Job? = null

    fun fetchReferrals() {
        // While a load is active this call does nothing, so the same page is never requested twice
        // at once.
        if (referralsJob?.isActive == true) return

        referralsJob = viewModelScope.launch {

            @Suppress("UNCHECKED_CAST")
            flow<NetworkResponse<ReferralsModel>> { ReferralsLoader(repo, page).load(this as FlowCollector<NetworkResponse<Any>>) }
                .flowOn(repo.dispatcher)

                .collect {
                    if (it is NetworkResponse.Success) {
                        // A failed load leaves page unchanged, so the next call retries it; after
                        // page 1 succeeds the next request is page 2.
                        page += 1
                        progressList.addAll(it.value.progress)
                    }
                    referralsResult.postValue(it)
                }
        }

    }

    /**
     * Fetches the signed-in user's referral code, and generates one when the fetch brought none.
     */
    suspend fun startReferralCodeFlow() {
        getReferralCodeCoroutine()
        // The login check matters because the fetch returns early for logged-out users, which also
        // leaves referralCode null.
        if (referralCode == null && settings.isLoggedIn()) {
            generateReferralCodeCoroutine()
        }
    }

    fun buildShareLink() {
        // Uses setValue, so this must run on the main thread; with no known code nothing follows
        // and the state stays at loading.
        shareLinkResult.value = LocalResponse.loading()
        referralCode?.referralCode?.let { referralCode ->
            val params = mapOf(
                "userId" to settings.getUserId(),
                "userName" to URLEncoder.encode(
                    settings.getUserName(),
                    StandardCharsets.UTF_8.toString()
                ),
                "referralCode" to referralCode
            )

            // Entries join in map order, and only userName is URL-encoded: a user named Ann Lee
            // appears as userName=Ann+Lee.
            val referralLink =
                "https://links.example/referral?" + params.entries.joinToString(
                    separator = "&",
                    transform = ReferralEntryFormatter.FORMATTER
                )

            shareLinkResult.value = LocalResponse.success(referralLink)
        }
    }


    fun shareReferralCode(){
        val userId = settings.getUserId()
        Bundle().apply {
            putString("user_id", userId)
        }.let { AnalyticsLogger.analytics.logEvent(it, "referral_code_invite") }
    }
}
