/*
 * Retrofit call posting a PlayIntegrityToken body for verification, with no result returned.
 */
package app.api

import com.dalvovex.earn.money.model.PlayIntegrityToken
import retrofit2.http.Body
import retrofit2.http.POST

interface IntegrityApi {
    @POST("v1/bouncer/integrity/get")
    suspend fun verifyIntegrity(@Body playIntegrityToken: PlayIntegrityToken)
}
