package network.auth

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Rebuilds every outgoing request through ApiHeaders with the AuthMode its client was made for.
 */
class AuthHeaderInterceptor(private val mode: AuthMode) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(ApiHeaders.buildRequest(chain.request().newBuilder(), mode))
}
