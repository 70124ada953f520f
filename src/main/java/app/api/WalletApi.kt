/*
 * Retrofit GET calls for one wallet's balance, paged earning history, paged transactions and
 * minimum payout; each call takes the wallet id as the {wid} path segment.
 */
package app.api

import com.dalvovex.earn.money.model.EarningHistory
import com.dalvovex.earn.money.model.MinPayoutModel
import com.dalvovex.earn.money.model.TransactionsHistory
import com.dalvovex.earn.money.model.UsersBalance
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface WalletApi {
    @GET("/v2/wallet/{wid}/balance")
    suspend fun getBalance(@Path("wid") wid: String): UsersBalance

    @GET("/v2/wallet/{wid}/transactions")
    suspend fun getEarningHistory(@Path("wid") wid: String, @Query("page") page: Int): EarningHistory

    @GET("/v2/transaction/{wid}/list")
    suspend fun getTransactions(@Path("wid") wid: String, @Query("page") page: Int): TransactionsHistory

    /**
     * The argument named gaId still fills the {wid} path segment.
     */
    @GET("/v2/wallet/{wid}/minimum_payout")
    suspend fun getMinPayout(@Path("wid") gaId: String): MinPayoutModel
}
