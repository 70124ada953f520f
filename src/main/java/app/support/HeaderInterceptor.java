package app.support;

import ej.b0_2;
import ej.c0_2;
import ej.q_2;
import ej.r_2;
import ej.s_2;
import ej.x_2;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import li.j_2;

import yh.y_2;

/**
 * Rebuilds every request with the user agent, token and user id under fixed header names, keeping
 * its url, method, body and tags, then passes it down the chain.
 */
public final class HeaderInterceptor implements s_2 {
    public final String userAgent;
    public final String appKey;
    public final String userId;

    @Override
    public final c0_2 a(jj.f_2 chain) {
        String agent = this.userAgent;
        String keyValue = this.appKey;
        String id = this.userId;
        j_2.f("$userAgent", agent);
        j_2.f("$token", keyValue);
        j_2.f("$uid", id);
        x_2 req = chain.f;
        req.getClass();
        new LinkedHashMap<>();
        r_2 url = req.b_4;
        String method = req.c;
        b0_2 body = req.e;
        Map tags;
        if (req.f.isEmpty()) {
            tags = new LinkedHashMap<>();
        } else {
            tags = y_2.L(req.f);
        }
        q_2.a_2 headersBuilder = req.d.m();
        headersBuilder.a("User-Agent", agent);
        headersBuilder.a("X-Api-Token", keyValue);
        headersBuilder.a("X-User-Id", id);
        if (url != null) {
            q_2 headers = headersBuilder.d();
            byte[] emptyBytes = fj.c_2.a;
            Map map;
            // An empty tag map becomes a shared value. Otherwise the tags are copied and wrapped
            // read-only, so later changes to tags never reach the new request.
            if (tags.isEmpty()) {
                map = yh.s_2.r;
            } else {
                Map unmodifiableMap = Collections.unmodifiableMap(new LinkedHashMap(tags));
                map = unmodifiableMap;
                j_2.e("Collections.unmodifiableMap(LinkedHashMap(this))", map);
            }
            x_2 newReq = new x_2(url, method, headers, body, map);
            c0_2 response = chain.c(newReq);
            return response;
        }
        // A request without a url cannot be rebuilt, so the chain stops here.
        throw new IllegalStateException("url == null".toString());
    }

    public HeaderInterceptor(String userAgent, String userId) {
        this.userAgent = userAgent;
        this.appKey = "YOUR_API_TOKEN";
        this.userId = userId;
    }
}
