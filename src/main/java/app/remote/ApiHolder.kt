/*
 * Builds one ApiService for the backend the first time this object is touched, and every caller
 * then shares it. Each request passes through the logging interceptor and then the auth
 * interceptor, in the order they are added, and Gson converts the bodies.
 */
package app.remote

import app.config.Constants
import network.auth.AuthHeaderInterceptor
import network.auth.AuthMode
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiHolder {

    val api: ApiService


    init {
        // BODY level logs the headers and full bodies of every request and response.
        val loggingInterceptor = HttpLoggingInterceptor().also {
            it.level = HttpLoggingInterceptor.Level.BODY
        }

        val authInterceptor = AuthHeaderInterceptor(AuthMode.User)

        val retrofit = Retrofit.Builder()
            .baseUrl(Constants.backendUrl)
            .addConverterFactory(
                GsonConverterFactory.create()
            )
            .client(
                OkHttpClient.Builder()
                    .addInterceptor(loggingInterceptor)
                    .addInterceptor(authInterceptor)
                    .build()
            )
            .build()

        api = retrofit.create(ApiService::class.java)
    }
}
