package app.core

import com.dalvovex.earn.money.model.ErrorCodeResponse
import com.dalvovex.earn.money.model.ErrorResponse
import com.dalvovex.earn.money.model.NetworkResponse
import com.google.gson.Gson
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * Runs one API call on a dispatcher and turns its outcome into a NetworkResponse:
 * a value is Success; HTTP 401 is SessionExpiredError; HTTP 403 is AccessBlockedError with the
 * error body's err_code; any other HTTP status is NetworkError with the status and the error body;
 * a null body declared non-null is EmptyResponseError; an I/O failure or any other error is
 * NetworkError without a status. Cancellation is passed on.
 */
object SafeApiCall {

    suspend fun <T> safeApiCall(
        dispatcher: CoroutineDispatcher,
        apiCall: suspend () -> T
    ): NetworkResponse<T> = withContext(dispatcher) {
        try {
            NetworkResponse.success(apiCall())
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (throwable: Throwable) {
            toNetworkResponse(throwable)
        }
    }

    fun <T> toNetworkResponse(throwable: Throwable): NetworkResponse<T> =
        when (throwable) {
            is HttpException -> {
                val errorBody = runCatching { throwable.response()?.errorBody()?.string() }.getOrNull()
                when (throwable.code()) {
                    401 -> NetworkResponse.sessionExpiredError()
                    403 -> accessBlocked(
                        parse(errorBody, ErrorCodeResponse::class.java) ?: ErrorCodeResponse(),
                        throwable.message()
                    )
                    else -> NetworkResponse.networkError(
                        throwable.code(),
                        parse(errorBody, ErrorResponse::class.java)
                    )
                }
            }
            is KotlinNullPointerException -> NetworkResponse.emptyBodyError(throwable.message.orEmpty())
            is IOException -> NetworkResponse.networkError()
            else -> NetworkResponse.networkError()
        }

    fun <T> accessBlocked(
        errorCodeResponse: ErrorCodeResponse?,
        error: String = ""
    ): NetworkResponse<T> = NetworkResponse.accessBlockedError(error, errorCodeResponse)

    private fun <R> parse(json: String?, type: Class<R>): R? =
        if (json.isNullOrBlank()) null else runCatching { Gson().fromJson(json, type) }.getOrNull()
}
