/*
 * Immutable outcome of one HTTP call: the status code, the response text on success, and a
 * NetworkException otherwise.
 */
package errortracking;

import app.core.DisplayHelper;
import app.util.StringHelper;

public final class HttpResult {
    public final String body;
    public final NetworkException error;
    public final int statusCode;

    public HttpResult(int statusCode, String body, NetworkException error) {
        this.statusCode = statusCode;
        this.body = body;
        this.error = error;
    }

    /**
     * Judged from the code alone, so the synthetic failure codes 701 and 702 count as
     * unsuccessful.
     */
    public final boolean isSuccessful() {
        return this.statusCode >= 200 && this.statusCode < 300;
    }

    /**
     * The headers slot always prints null, because this result keeps no headers.
     */
    @Override
    public final String toString() {
        StringBuilder build = StringHelper.newStringBuilder("Result{code=");
        build.append(this.statusCode);
        build.append(", response='");
        DisplayHelper.appendSeparated(build, this.body, '\'', ", errorResponse=");
        build.append(this.error);
        build.append(", headers=");
        build.append((Object) null);
        build.append('}');
        return build.toString();
    }
}
