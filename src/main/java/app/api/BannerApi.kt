/*
 * Retrofit call fetching the banner list, parsed as a WhatsNewDataModel.
 */
package app.api

import com.dalvovex.earn.money.model.WhatsNewDataModel
import retrofit2.http.GET

interface BannerApi {
    @GET("/v1/banner/list")
    suspend fun getBanners(): WhatsNewDataModel
}
