/*
 * Retrofit calls reading spin wheel info and posting a spin with a caller-built RequestBody that
 * yields a SpinReward.
 */
package app.api

import com.dalvovex.earn.money.model.SpinReward
import com.dalvovex.earn.money.model.SpinWheelInfoModel
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface SpinWheelApi {
    @GET("/v2.1/spinwheel/info")
    suspend fun getSpinWheelInfo(): SpinWheelInfoModel

    @POST("/v2/spinwheel/spin")
    suspend fun spin(@Body spinDto: RequestBody): SpinReward
}
