/*
 * Retrofit call fetching FAQ entries for one module, sent as the module query parameter.
 */
package app.api

import com.dalvovex.earn.money.model.FAQModel
import retrofit2.http.GET
import retrofit2.http.Query

interface FaqApi {
    @GET("/v1/faq/list")
    suspend fun getFaqList(@Query("module") module: String): List<FAQModel>
}
