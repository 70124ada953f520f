/*
 * Reads offer lists, offer details and reward CTAs from OffersApi, and submits signed retention
 * claims. Every call is wrapped in SafeApiCall with the injected dispatcher. Only getOffers is a
 * flow that emits loading and then the result. The other three are suspend functions that return
 * one response, so their callers see no loading state.
 */
package app.repository

import app.api.OffersApi
import app.core.IncentUtils
import app.core.LanguageManager
import app.core.SafeApiCall
import app.install.OfferRequestWithDate
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.OfferListType
import com.dalvovex.earn.money.model.offers.detail.OfferDetailsModel
import com.dalvovex.earn.money.model.offers.list.OfferListModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Holds the offers API and the dispatcher; the extension functions of this package reach both.
 */
class OffersRepository(
    val api: OffersApi,
    val dispatcher: CoroutineDispatcher
) : BaseRepository() {

    /**
     * Wrapping the whole body in withContext(dispatcher) runs the payload signing on the
     * dispatcher too, not only the network call.
     */
    suspend fun claimRetentionReward(offerRequestWithDate: OfferRequestWithDate) =
        withContext(dispatcher) {
            val requestBody =
                IncentUtils.signPayload(offerRequestWithDate)

            SafeApiCall.safeApiCall(dispatcher) {

                // The signed payload is sent as its toString() text in a text/plain body, not as
                // JSON. Whatever string the signer's result yields is what goes on the wire.
                api.redeemRetention(requestBody.toString().toRequestBody("text/plain".toMediaType()))
            }
        }


    /**
     * The dispatcher is applied twice here, by withContext and by safeApiCall, and the CTA
     * response is returned directly.
     */
    suspend fun getOfferCta(offerId: Int, userId: String) =
        withContext(dispatcher) {
            SafeApiCall.safeApiCall(dispatcher) {
                api.getRewardCta(offerId, userId)
            }
        }

    fun getOffers(
        type: OfferListType,
        page: Int,
        query : String? = null,
        tags: List<String>? = null,
    ): Flow<NetworkResponse<OfferListModel>> = flow {
        emit(NetworkResponse.loading())
        emit((SafeApiCall.safeApiCall(dispatcher) {
            // The enum name is lowercased, so a constant ABC is sent as abc. The query is passed
            // as the sort parameter. Tags are joined with commas, so ["a","b"] becomes "a,b". Null
            // tags stay null, but an empty list becomes "". The language code is read again on
            // each collection.
            api.getOfferList(
                listType = type.name.lowercase(),
                page = page,
                sort = query,
                tags = tags?.joinToString(","),
                languageCode = LanguageManager.findSelectedLanguage().abbr
            )
        }))
    }

    /**
     * There is no withContext here, so this relies on the dispatcher that is passed to
     * safeApiCall.
     */
    suspend fun getOfferDetails(offerId: String): NetworkResponse<OfferDetailsModel> {
        return SafeApiCall.safeApiCall(dispatcher) {
            api.getOfferDetails(offerId)
        }
    }

}
