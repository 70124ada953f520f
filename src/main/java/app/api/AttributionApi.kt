/*
 * Retrofit declarations for posting install attribution and initialising a basket profile; both
 * calls carry their identifiers in request headers.
 */
package app.api

import app.install.InstallTrackingRequest
import com.dalvovex.earn.money.model.BasketProfileInitResponse
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface AttributionApi {
    @POST("/v2/attribution/install")
    suspend fun installAttribution(@Header("x-profile") profileId:String, @Header("x-pn") pkgPn:String, @Body installTrackingRequest: InstallTrackingRequest)

    /**
     * A null sid leaves out the x-sid header, and the nullable result allows an empty response
     * body.
     */
    @Multipart
    @POST("/v2/basket/profile/init")
    suspend fun initBasketProfile(@Part info: MultipartBody.Part, @Header("x-sid") sid: String?): BasketProfileInitResponse?

}
