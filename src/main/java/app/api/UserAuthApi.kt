/*
 * Retrofit calls for phone and Google sign-up and login, sending an OTP, generating a token,
 * looking up the country by time zone and updating the FCM token. Most paths are relative and
 * resolve under the base URL path; the geolocation, Google auth and FCM paths start with a slash
 * and resolve from the host root.
 */
package app.api

import app.install.LoginRequestBody
import app.install.OtpRequestBody
import app.install.SignUpRequestBody
import app.install.UpdateFcmTokenBody
import com.dalvovex.earn.money.model.GeoInfo
import com.dalvovex.earn.money.model.GoogleSignInRequestBody
import com.dalvovex.earn.money.model.GoogleSignUpRequestBody
import com.dalvovex.earn.money.model.OtpModel
import com.dalvovex.earn.money.model.TokenModel
import com.dalvovex.earn.money.model.UserResponseModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

interface UserAuthApi {
    @POST("v1/user/signup")
    suspend fun signUp(@Body mobileNumberDto: SignUpRequestBody): UserResponseModel

    @POST("v1/user/login")
    suspend fun login(@Body mobileNumberDto: LoginRequestBody): UserResponseModel

    /**
     * Unlike the other calls here, this one takes a token explicitly and sends it in the x-token
     * header.
     */
    @POST("v1.1/user/otp")
    suspend fun sendOtp(@Header("x-token") token: String, @Body otpRequestBody: OtpRequestBody
    ): OtpModel

    /**
     * The time zone string is sent as the tz query parameter.
     */
    @GET("/v3/geolocate/country_code/get")
    suspend fun getCountryCode(@Query("tz") timeZone: String): GeoInfo

    /**
     * Posts with no request body at all.
     */
    @POST("v1/user/token/generate")
    suspend fun generateToken(): TokenModel

    @POST("/v1/user/google_auth/login")
    suspend fun googleSignIn(@Body googleSignInTokenDto: GoogleSignInRequestBody,): UserResponseModel

    @POST("/v1/user/google_auth/signup")
    suspend fun googleSignUp(@Body googleSignUpDto: GoogleSignUpRequestBody,): UserResponseModel

    @PUT("/v1/user/profile/fcm_token/update")
    suspend fun updateFcmToken(@Body updateFcmTokenDto: UpdateFcmTokenBody): TokenModel
}
