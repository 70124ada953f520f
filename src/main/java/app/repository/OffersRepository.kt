package app.repository

import app.api.OffersApi
import app.core.IncentUtils
import app.core.NetworkHelper
import app.install.OfferRequestWithDate
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

class OffersRepository(
    private val offersService: OffersApi,
    private val dispatcher: CoroutineDispatcher
) {

    /**
     * The whole call, signing included, runs on the given dispatcher.
     */
    suspend fun claimRetentionReward(offerRequestWithDate: OfferRequestWithDate) =
        withContext(dispatcher) {
            // The signed payload goes out as its string form in a text/plain body, not as
            // serialized JSON.
            val requestBody =
                IncentUtils.signPayload(offerRequestWithDate)

            NetworkHelper.safeApiCall(dispatcher) {

                offersService.redeemRetention(requestBody.toString().toRequestBody("text/plain".toMediaType()))
            }
        }


    suspend fun getOfferCta(offerId: Int, userId: String) =
        withContext(dispatcher) {
            NetworkHelper.safeApiCall(dispatcher) {
                offersService.getRewardCta(offerId, userId)
            }
        }


    }
