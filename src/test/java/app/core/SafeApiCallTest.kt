/*
 * Pins how SafeApiCall.safeApiCall turns the outcome of a suspending block into a NetworkResponse.
 * A returned value becomes Success. HTTP failures are sorted by status: 401 and 403 get their own
 * error types, and other statuses carry the status and the parsed error body. An IOException gives
 * a NetworkError with no status, and a KotlinNullPointerException gives EmptyResponseError.
 * Cancellation is not caught.
 */
package app.core

import com.dalvovex.earn.money.model.ErrorResponse
import com.dalvovex.earn.money.model.NetworkResponse
import java.io.IOException
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response

class SafeApiCallTest {

    /**
     * Builds the exception Retrofit raises for a non-2xx reply, with the given text as the JSON
     * error body that safeApiCall tries to parse.
     */
    private fun httpError(code: Int, body: String) = HttpException(
        Response.error<Any>(code, body.toResponseBody("application/json".toMediaType()))
    )

    /**
     * The block runs on Dispatchers.Unconfined inside runBlocking, so it executes on the test
     * thread and its result is returned synchronously.
     */
    private fun <T> call(block: suspend () -> T): NetworkResponse<T> =
        runBlocking { SafeApiCall.safeApiCall(Dispatchers.Unconfined, block) }

    @Test
    fun valueIsSuccess() {
        assertEquals(NetworkResponse.Success(5), call { 5 })
    }

    @Test
    fun status401IsSessionExpired() {
        assertTrue(call<Int> { throw httpError(401, "{}") } is NetworkResponse.SessionExpiredError)
    }

    @Test
    fun status403IsAccessBlockedWithTheErrorCode() {
        val result = call<Int> { throw httpError(403, """{"error":"blocked","err_code":4031}""") }
        assertTrue(result is NetworkResponse.AccessBlockedError)
        // The 403 body's err_code is parsed into errorCodeResponse, so 4031 comes back as its
        // errorCode.
        assertEquals(4031, (result as NetworkResponse.AccessBlockedError).errorCodeResponse?.errorCode)
    }

    @Test
    fun otherStatusIsNetworkErrorWithTheBody() {
        val result = call<Int> { throw httpError(400, """{"error":"bad","err_code":7001}""") }
        assertEquals(NetworkResponse.NetworkError<Int>(400, ErrorResponse("bad", 7001)), result)
    }

    @Test
    fun unreadableBodyGivesNoError() {
        // A body that is not JSON still keeps its status; only the parsed error is null.
        val result = call<Int> { throw httpError(500, "not json") } as NetworkResponse.NetworkError
        assertEquals(500, result.code)
        assertNull(result.error)
    }

    @Test
    fun ioFailureIsNetworkErrorWithoutStatus() {
        // With no status and no body, the result equals a NetworkError built with its defaults.
        assertEquals(NetworkResponse.NetworkError<Int>(), call<Int> { throw IOException("offline") })
    }

    @Test
    fun nullBodyIsEmptyResponse() {
        assertTrue(call<Int> { throw KotlinNullPointerException("body was null") } is NetworkResponse.EmptyResponseError)
    }

    /**
     * CancellationException must escape rather than become a NetworkResponse, so a cancelled
     * coroutine still stops its caller.
     */
    @Test(expected = CancellationException::class)
    fun cancellationIsPassedOn() {
        call<Int> { throw CancellationException("cancelled") }
    }
}
