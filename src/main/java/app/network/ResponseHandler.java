/*
 * Turns an HttpResult into one call on the listener held in h$a's val$a field. The checks run in a
 * fixed order and the first match wins: transport error, missing body, non-2xx status, then
 * success.
 */
package app.network;

import io.privonor.protection.h$a;

import org.json.JSONObject;

public final class ResponseHandler implements ResultCallback<HttpResult> {
    public final ErrorListener errorListener;

    /**
     * Nothing happens when either errorListener or its val$a is null.
     */
    public final void handleResponse(Object httpResult) {
        HttpResult result = (HttpResult) httpResult;
        ErrorListener listener = errorListener;
        if (listener != null) {
            h$a listener2 = (h$a) listener;
            io.privonor.protection.h.b_2 resultListener = listener2.val$a;
            if (resultListener != null) {
                String httpResultResponse = result.response;
                HttpStatusException httpResultError = result.error;
                if (httpResultError != null) {
                    resultListener.b(httpResultError);
                } else if (httpResultResponse == null) {
                    Exception exception = new Exception("Empty body");
                    resultListener.b(exception);
                } else if (!(result.code >= 200 && result.code < 300)) {
                    Exception exception = new Exception("HTTP status " + result.code);
                    resultListener.b(exception);
                } else if (resultListener instanceof io.privonor.protection.h.c_2) {
                    try {
                        JSONObject ref = new JSONObject(httpResultResponse);
                        ((io.privonor.protection.h.c_2) resultListener).c(ref);
                    } catch (Exception e) {
                        ((h$a) errorListener).val$a.b(e);
                    }
                } else {
                    // Any other listener gets a() with no payload.
                    resultListener.a();
                }
            }
        }
    }

    public ResponseHandler(h$a errorListener) {
        this.errorListener = errorListener;
    }
}
