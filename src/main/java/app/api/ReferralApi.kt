/*
 * Retrofit calls to fetch, generate and validate a referral code and to page through referral
 * progress.
 */
package app.api

import com.dalvovex.earn.money.model.ReferralCodeModel
import com.dalvovex.earn.money.model.ReferralsModel
import retrofit2.http.GET
import retrofit2.http.Query

interface ReferralApi {
    @GET("/v2/referral/token/get")
    suspend fun getReferralCode(): ReferralCodeModel

    @GET("/v2/referral/progress")
    suspend fun getReferrals(@Query("page") page:Int): ReferralsModel

    @GET("/v1/referral/token/generate")
    suspend fun generateReferralCode(): ReferralCodeModel

    /**
     * Returns nothing, so a caller learns the outcome only from whether the call throws.
     */
    @GET("/v1/referral/token/validate")
    suspend fun validateReferralCode(@Query("code") referralCode: String)
}
