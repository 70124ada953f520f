package app.remote

import converter.ConverterFactory
import json.model.AuthenticationRepository
import network.ServiceAdapter
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit

/**
 * Built once, on first access to ApiHolder, so every caller shares one ApiService and one OkHttp
 * client.
 */
object ApiHolder {

    val api: ApiService


    init {
        val loggingInterceptor = HttpLoggingInterceptor().also {
            it.level = HttpLoggingInterceptor.Level.BODY
        }

        // Interceptors run in the order added, so the logger sees each request before this one
        // does.
        val authInterceptor = ServiceAdapter()

        val retrofit = Retrofit.Builder()
            .baseUrl("https://api.backend.example")
            .addConverterFactory(
                ConverterFactory(AuthenticationRepository())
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
