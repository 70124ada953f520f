/*
 * Retrofit calls for basket profile setup, telemetry sync and the guard list; the two multipart
 * posts each take one caller-built part.
 */
package app.api

import com.dalvovex.earn.money.model.BLAppsNetworkResponse
import com.dalvovex.earn.money.model.GenerateProfileIDResponse
import okhttp3.MultipartBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface BasketApi {

    @Multipart
    @POST("/v1/basket/profile/init")
    suspend fun initProfile(@Part installTrackingDto: MultipartBody.Part): GenerateProfileIDResponse

    @Multipart
    @POST("/v1/basket/telemetry/sync")
    suspend fun syncTelemetry(@Part installInfoDto: MultipartBody.Part)

    /**
     * Unlike the other two paths, this one is relative, so it resolves under the base URL path.
     */
    @GET("v1/basket/guard/list")
    suspend fun getGuardList(): BLAppsNetworkResponse
}
