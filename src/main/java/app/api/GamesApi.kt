/*
 * Retrofit call fetching one page of games, with the page number sent as a query parameter.
 */
package app.api

import com.dalvovex.earn.money.model.GamesModel
import retrofit2.http.GET
import retrofit2.http.Query

interface GamesApi {
    @GET("/v1/gamezop/games/list")
    suspend fun getGamesList(@Query("page") page: Int): List<GamesModel>
}
