package json.model;

import json.stream.JsonInput;

/**
 * Produces a Number from a JsonInput; each implementation decides which Number type it returns.
 */
public interface NumberReader {
    Number readNumber(JsonInput in);
}
