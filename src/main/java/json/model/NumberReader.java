/*
 * Strategy for reading one JSON number from a Gson JsonReader.
 */
package json.model;

import com.google.gson.stream.JsonReader;

public interface NumberReader {
    Number readNumber(JsonReader in);
}
