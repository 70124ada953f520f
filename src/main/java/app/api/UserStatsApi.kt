/*
 * Retrofit GET calls for the user's profile and earnings, referral and offer totals, plus
 * wallet-scoped totals and card stats. The wallet id is a path segment for getTotalSikkaEarned but
 * a query parameter for getUserStats.
 */
package app.api

import com.dalvovex.earn.money.model.ProfileInfoModel
import com.dalvovex.earn.money.model.TotalMoneyEarned
import com.dalvovex.earn.money.model.TotalOffersTried
import com.dalvovex.earn.money.model.TotalReferrals
import com.dalvovex.earn.money.model.TotalSikkaEarned
import com.dalvovex.earn.money.model.UserStats
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface UserStatsApi {

    @GET("/v1/user/profile/me")
    suspend fun getProfile(): ProfileInfoModel

    @GET("/v1/transaction/total/me")
    suspend fun getTotalMoneyEarned(): TotalMoneyEarned

    @GET("/v1/referral/progress/count")
    suspend fun getTotalReferrals(): TotalReferrals

    @GET("/v1/user_offer/total_offers/me")
    suspend fun getTotalOffersTried(): TotalOffersTried

    /**
     * The wid value fills the {wid} path segment, and Retrofit URL-encodes it.
     */
    @GET("/v2/wallet/{wid}/total")
    suspend fun getTotalSikkaEarned(@Path("wid") wid: String): TotalSikkaEarned

    @GET("/v2/user/card/me")
    suspend fun getUserStats(@Query("wid") wid: String): UserStats
}
