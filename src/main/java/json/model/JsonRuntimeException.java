package json.model;

/**
 * Unchecked base for JSON failures, so callers need not declare it; each constructor passes its
 * message and cause straight to RuntimeException.
 */
public class JsonRuntimeException extends RuntimeException {

    /**
     * Create a new JsonRuntimeException with the given message.
     *
     * @param message Message describing the cause of this exception.
     */
    public JsonRuntimeException(String message) {
        super(message);
    }

    /**
     * Create a new JsonRuntimeException with the given message and cause
     *
     * @param message Message describing the cause of this exception.
     * @param cause   Underlying cause of this exception.
     */
    public JsonRuntimeException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Create a new JsonRuntimeException with the given cause.
     *
     * @param cause Underlying cause of this exception.
     */
    public JsonRuntimeException(Exception cause) {
        super(cause);
    }
}
