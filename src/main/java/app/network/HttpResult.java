/*
 * Immutable outcome of one HTTP call: status code, body text and an optional HttpStatusException,
 * which ResponseHandler checks in that order of priority.
 */
package app.network;

import app.core.DisplayHelper;

public final class HttpResult {
    public final int code;
    public final String response;
    public final HttpStatusException error;

    @Override
    public final String toString() {
        StringBuilder result = new StringBuilder("Result{code=");
        result.append(code);
        result.append(", response='");
        DisplayHelper.appendSeparated(result, response, '\'', ", errorResponse=");
        result.append(error);
        result.append(", headers=");
        // The headers entry always prints as null because this class holds no headers.
        result.append((Object) null);
        result.append('}');
        return result.toString();
    }

    public HttpResult(int code, String response, HttpStatusException errorResponse) {
        this.code = code;
        this.response = response;
        this.error = errorResponse;
    }
}
