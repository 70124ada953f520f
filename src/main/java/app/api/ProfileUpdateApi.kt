/*
 * Retrofit call sending a profile update as a PUT body; the response body is ignored.
 */
package app.api

import com.dalvovex.earn.money.model.UpdateProfileRequestBody
import retrofit2.http.Body
import retrofit2.http.PUT

interface ProfileUpdateApi {
    @PUT("/v1/user/profile/update")
    suspend fun updateProfile(@Body updateProfileDto: UpdateProfileRequestBody): Unit
}
