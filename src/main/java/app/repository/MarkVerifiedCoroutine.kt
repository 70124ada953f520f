/*
 * Tells the offers API that an offer was verified on the device: the request is signed, sent as a
 * text/plain body and run on the repository dispatcher inside safeApiCall.
 */
package app.repository

import app.core.SafeApiCall
import app.core.IncentUtils
import app.install.OfferRequest
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

suspend fun OffersRepository.markLocallyVerified(offer: OfferRequest) =
    withContext(
        dispatcher
    ) {
        SafeApiCall.safeApiCall(
            dispatcher
        ) {
            // The offer is sent as a signed plain-text payload
            val requestString = IncentUtils.signPayload(offer)
            val requestBody: RequestBody = requestString.toString().toRequestBody(
                "text/plain".toMediaTypeOrNull()
            )

            api.verifyOfferLocally(offerActionDto = requestBody)
            // Drops the API reply so the guarded block yields Unit, whatever the endpoint sends
            // back.
            Unit
        }
    }
