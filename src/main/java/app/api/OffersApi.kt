/*
 * Retrofit calls for listing and detailing offers, signalling offer progress, redeeming retention,
 * fetching a reward call-to-action and submitting votes. The two signal posts and the redeem post
 * take a prebuilt RequestBody, so the caller chooses its encoding, while submitVote passes a
 * VoteRequest to the converter. Paths with a leading slash resolve from the host root; the rest
 * resolve under the base URL path.
 */
package app.api

import com.dalvovex.earn.money.model.CtaResponseModel
import com.dalvovex.earn.money.model.offers.detail.OfferDetailsModel
import com.dalvovex.earn.money.model.offers.list.OfferListModel
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import vote.VoteRequest

interface OffersApi {

    /**
     * This path is relative, so it resolves under the base URL path. A null sort, tags or
     * languageCode leaves that parameter out.
     */
    @GET("v6/offer/user/list")
    suspend fun getOfferList(
        @Query("list_type") listType: String,
        @Query("page") page: Int,
        @Query("sort") sort: String?,
        @Query("tags") tags: String?,
        @Header("x-language") languageCode: String?
    ): OfferListModel

    @POST("v1/user_offer/signal/ongoing")
    suspend fun reportOngoingOffer(@Body offerActionDto: RequestBody)

    @POST("v1/user_offer/signal/local_verify")
    suspend fun verifyOfferLocally(@Body offerActionDto: RequestBody)

    @POST("v1/user_offer/retention/redeem")
    suspend fun redeemRetention(@Body offerActionDto: RequestBody)

    /**
     * The Kotlin parameter offerId is sent as reward_id, and guardianAdPartnerId as ga_id.
     */
    @GET("v1/offer/reward/cta")
    suspend fun getRewardCta(@Query("reward_id")  offerId: Int,
                             @Query("ga_id") guardianAdPartnerId: String): CtaResponseModel

    @POST("/v1/user_offer/vote/submit")
    suspend fun submitVote(@Body voteRequest: VoteRequest)

    /**
     * A null offer_id leaves the parameter out of the query.
     */
    @GET("/v6/offer/user/details")
    suspend fun getOfferDetails(@Query("offer_id") offer_id: String?): OfferDetailsModel
}
