/*
 * OkHttp interceptor that rebuilds every outgoing request with user-agent, token and user-ID
 * headers before passing it down the chain. The three values are fixed when the interceptor is
 * constructed.
 */
package app.support;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class HeaderInterceptor implements Interceptor {
    public final String userAgent;
    public final String appKey;
    public final String userId;

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        String agent = this.userAgent;
        String keyValue = this.appKey;
        String id = this.userId;
        Request req = chain.request();
        // newBuilder keeps the url, method, body and tags of the original request.
        Request.Builder builder = req.newBuilder();
        // addHeader appends, so a header already on the request is kept and a second value is
        // added beside it.
        builder.addHeader("User-Agent", agent);
        builder.addHeader("X-Api-Token", keyValue);
        builder.addHeader("X-User-Id", id);
        Request newReq = builder.build();
        // The response comes back unchanged from the rest of the chain.
        return chain.proceed(newReq);
    }

    public HeaderInterceptor(String userAgent, String userId) {
        this.userAgent = userAgent;
        this.appKey = "YOUR_API_TOKEN";
        this.userId = userId;
    }
}
