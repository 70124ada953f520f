/*
 * Error carrying an HTTP status code and error body. Status -998 marks failures that are not HTTP
 * responses, such as a wrapped exception or a url HttpConnections rejects.
 */
package app.network;


public final class HttpStatusException extends Exception {
    public final int statusCode;
    public String errorBody;

    /**
     * This is the only constructor that stores a real status and body. The other two leave
     * errorBody null.
     */
    public HttpStatusException(String errorBody, int code) {
        super("Http Error");
        this.statusCode = code;
        this.errorBody = errorBody;
    }

    @Override
    public final String toString() {
        // For code 404 and body "x" this yields HttpStatusException{code=404, errorBody='x'}'
        // followed by the Throwable text ending in "Http Error".
        return new StringBuilder("HttpStatusException{code=").append(this.statusCode).append(", errorBody='").append(this.errorBody).append('\'').append('}').append('\'').append(super.toString()).toString();
    }

    public HttpStatusException(Exception internal) {
        super("Exception", internal);
        this.statusCode = -998;
    }

    public HttpStatusException(String errorBody) {
        super(errorBody);
        this.statusCode = -998;
    }
}
