package json.model;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

/**
 * Converts between one Java type and JSON; each call writes or reads exactly one value, and null
 * is allowed in both directions.
 */
public abstract class TypeAdapter<T> {

    /**
     * Writes one JSON value (an array, object, string, number, boolean or null) for {@code value}.
     *
     * @param out   where to write the JSON value.
     * @param value the Java object to write. May be null.
     */
    public abstract void write(JsonWriter out, T value);

    /**
     * Reads one JSON value (an array, object, string, number, boolean or null)
     * and converts it to a Java object. Returns the converted object.
     *
     * @return the converted Java object. May be null.
     */
    public abstract T read(JsonReader in);
}
