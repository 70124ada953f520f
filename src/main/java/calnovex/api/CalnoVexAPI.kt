package calnovex.api

import ai.calnovex.sdk.data.model.CalnoVexResponse
import ai.calnovex.sdk.data.model.GetAppSettingsResponse
import retrofit2.Call
import retrofit2.http.GET

/**
 * The CalnoVex settings call that CalnoVex.init2 makes through its own Retrofit.
 */
interface CalnoVexAPI {
    @GET("calnovex/v1/app/settings")
    fun getAppSettings(): Call<CalnoVexResponse<GetAppSettingsResponse>>
}
