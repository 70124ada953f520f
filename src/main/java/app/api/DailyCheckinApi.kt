/*
 * Retrofit calls reading daily check-in status and claiming the check-in, whose GET returns
 * nothing.
 */
package app.api

import com.dalvovex.earn.money.model.DailyRewardStatusModel
import retrofit2.http.GET

interface DailyCheckinApi {
    @GET("v2.1/dailycheckin/status")
    suspend fun getDailyCheckinStatus(): DailyRewardStatusModel

    @GET("v1/dailycheckin/claim")
    suspend fun claimDailyCheckin()
}
