package app.api

import com.dalvovex.earn.money.model.AttachmentUploadModel
import com.dalvovex.earn.money.model.TicketModel
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface SupportApi {

    /**
     * network.ServiceClients applies these timeout values (milliseconds) to this call and strips
     * the headers. A nullable return allows an empty body.
     */
    @POST("/v1/upload/raw")
    @Headers("CONNECT_TIMEOUT:500000", "READ_TIMEOUT:500000", "WRITE_TIMEOUT:500000")
    suspend fun uploadAttachment(@Body uploadRequest: MultipartBody): AttachmentUploadModel?

    @POST("v2/support-tickets/create")
    suspend fun createSupportTicket(@Body ticket: TicketModel): Unit
}
