package app.repository

import app.api.OffersApi
import app.core.AppDispatchers
import app.core.LanguageManager
import com.dalvovex.earn.money.model.NetworkResponse
import com.dalvovex.earn.money.model.OfferListType
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class OffersRepository(
    private val offersApi: OffersApi,
    private val dispatcher: CoroutineDispatcher,
){

    fun getOffers(
        type: OfferListType,
        page: Int,
        query : String? = null,
        tags: List<String>? = null,
    ): Flow<NetworkResponse<OffersResponse>> = flow {
        // Loading goes out before the request, so the first collected value is always loading.
        emit(NetworkResponse.loading())
        emit((AppDispatchers.d(dispatcher) {
            // Type is sent lowercased, tags comma-joined ("a","b" becomes "a,b"), and the language
            // is read at each collection.
            offersApi.getOfferList(
                type = type.name.lowercase(),
                paging = page,
                query = query,
                tags = tags?.joinToString(","),
                language = LanguageManager.findSelectedLanguage().abbr
            )
        }))
    }

    /**
     * One-shot suspend call with no loading emission, unlike getOffers.
     */
    suspend fun getOfferDetails(offerId: String): NetworkResponse<Offer> {
        return AppDispatchers.d(dispatcher) {
            offersApi.getOfferDetails(offerId)
        }
    }

}
