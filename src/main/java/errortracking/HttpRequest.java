/*
 * Holds the parts of one outgoing HTTP call as mutable public fields, read by HttpClient and
 * NetworkUtils.
 */
package errortracking;

import java.util.HashMap;
import java.util.Map;

public final class HttpRequest {
    public String body;
    public boolean useCaches = true;
    public Map<String, String> headers;
    public String method;
    public Map<String, String> params;
    public String url;

    public HttpRequest(String method, String url, HashMap<String, String> headers, Map<String, String> params) {
        this.method = method;
        this.url = url;
        // Null headers or params become empty maps, so applyHeaders and openConnection can iterate
        // without null checks.
        this.headers = headers == null ? new HashMap<>() : headers;
        this.params = params == null ? new HashMap<>() : params;
    }

    /**
     * Convenience form that always uses POST and attaches the given body.
     */
    public HttpRequest(String url, HashMap<String, String> headers, Map<String, String> params, String body) {
        this("POST", url, headers, params);
        this.body = body;
    }
}
