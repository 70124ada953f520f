/*
 * Mutable description of one HTTP call, read by HttpConnections for url, params and timeouts and
 * by StreamUtils for headers and body.
 */
package app.network;

import java.util.HashMap;
import java.util.Map;

public final class HttpRequest {
    public String body;
    /**
     * Both timeouts default to 60000 ms (60 s).
     */
    public int connectTimeout = 60000;
    public Map<String, String> headers;
    public String method;
    public Map<String, String> params;
    public int readTimeout = 60000;
    public String url;


    public HttpRequest(String method, String url, String body) {
        this.method = method;
        this.url = url;
        // Headers and params start as empty maps rather than null, so the header loop and query
        // building need no null checks.
        this.headers = new HashMap<>();
        this.params = new HashMap<>();
        this.body = body;
    }
}
