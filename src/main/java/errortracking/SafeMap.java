/*
 * String-to-string map that drops null or empty keys and stores every value as its toString text,
 * keeping null values as the literal "null".
 */
package errortracking;

import java.util.HashMap;
import java.util.Map;

public final class SafeMap {
    public final HashMap<String, String> values = new HashMap<>();

    /**
     * Returns a shallow copy, so callers can change it without touching this map.
     */
    public final HashMap<String, String> copyValues() {
        return new HashMap<>(this.values);
    }

    public final void put(String key, Object value) {
        if (!JsonUtils.isEmpty(key)) {
            this.values.put(key, value != null ? value.toString() : "null");
        }
    }

    /**
     * Entries go through put, so empty keys are still filtered.
     */
    public final void putAll(SafeMap extras) {
        if (extras != null) {
            HashMap<String, String> map = extras.values;
            if (map != null) {
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    put(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    public SafeMap() {
    }

    /**
     * Copies directly without filtering, and other must not be null.
     */
    public SafeMap(SafeMap other) {
        this.values.putAll(other.values);
    }

    /**
     * Unlike the copy constructor, it accepts null and filters every entry through put.
     */
    public SafeMap(HashMap<String, ?> other) {
        if (other != null) {
            for (Map.Entry<String, ?> entry : other.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
        }
    }
}
