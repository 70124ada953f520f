package json.model;

import java.text.ParseException;

/**
 * Thrown for JSON that cannot be parsed; catching JsonRuntimeException also catches this. The
 * two-argument form accepts only a ParseException as cause.
 */
public final class JsonParseFailure extends JsonRuntimeException {

    /**
     * Create a new JsonParseFailure with the given message.
     *
     * @param message Message describing the cause of this exception.
     */
    public JsonParseFailure(String message) {
        super(message);
    }

    /**
     * Create a new JsonParseFailure with the given message and cause.
     *
     * @param message Message describing the cause of this exception.
     * @param cause   Underlying cause of this exception.
     */
    public JsonParseFailure(String message, ParseException cause) {
        super(message, cause);
    }

    /**
     * Create a new JsonParseFailure with the given cause.
     *
     * @param cause Underlying cause of this exception.
     */
    public JsonParseFailure(Exception cause) {
        super(cause);
    }
}
