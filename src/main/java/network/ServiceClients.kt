package network

import app.config.Constants
import network.auth.AuthHeaderInterceptor
import network.auth.AuthMode
import network.auth.TokenAuthenticator
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The Retrofit clients of the backend. Each applies network.auth.ApiHeaders with its AuthMode;
 * the clients of signed-in calls also refresh the token on a 401 through TokenAuthenticator.
 */
object ServiceClients {

    /**
     * Per-call timeouts: a request may carry CONNECT_TIMEOUT, READ_TIMEOUT, WRITE_TIMEOUT headers
     * (milliseconds); they are applied to that call and not sent.
     */
    private val timeoutInterceptor = Interceptor { chain ->
        val request = chain.request()
        var next = chain
        request.header("CONNECT_TIMEOUT")?.toIntOrNull()?.let { next = next.withConnectTimeout(it, TimeUnit.MILLISECONDS) }
        request.header("READ_TIMEOUT")?.toIntOrNull()?.let { next = next.withReadTimeout(it, TimeUnit.MILLISECONDS) }
        request.header("WRITE_TIMEOUT")?.toIntOrNull()?.let { next = next.withWriteTimeout(it, TimeUnit.MILLISECONDS) }
        next.proceed(
            request.newBuilder()
                .removeHeader("CONNECT_TIMEOUT").removeHeader("READ_TIMEOUT").removeHeader("WRITE_TIMEOUT")
                .build()
        )
    }

    private fun client(mode: AuthMode, refreshOnUnauthorized: Boolean): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor(AuthHeaderInterceptor(mode))
            .addInterceptor(timeoutInterceptor)
            .apply { if (refreshOnUnauthorized) authenticator(TokenAuthenticator()) }
            .build()

    private fun retrofit(baseUrl: String, mode: AuthMode, refreshOnUnauthorized: Boolean): Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client(mode, refreshOnUnauthorized))
            .addConverterFactory(GsonConverterFactory.create())
            .build()

    /** Signed-in user calls (profile, stats, support, banners, FAQ). */
    val defaultRetrofit: Retrofit by lazy { retrofit(Constants.firstConstant, AuthMode.User, true) }

    /** Sign-in, sign-up and OTP calls, made before a user token exists. */
    val authRetrofit: Retrofit by lazy { retrofit(Constants.thirdConstant, AuthMode.Guest, true) }

    /** Wallet, offers, referral, daily check-in and spin wheel calls. */
    val secureRetrofit: Retrofit by lazy { retrofit(Constants.fourthConstant, AuthMode.User, true) }

    val gameRetrofit: Retrofit by lazy { retrofit(Constants.fifthConstant, AuthMode.User, true) }

    val newsRetrofit: Retrofit by lazy { retrofit(Constants.sixthConstant, AuthMode.User, true) }

    /** Attribution, basket, integrity and token refresh calls: no refresh on 401. */
    val basicRetrofit: Retrofit by lazy { retrofit(Constants.sixteenthConstant, AuthMode.Guest, false) }
}
