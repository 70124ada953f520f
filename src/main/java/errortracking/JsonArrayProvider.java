/*
 * Lets an object supply its own JSON array when JsonUtils serializes collections or maps.
 */
package errortracking;

import org.json.JSONArray;

public interface JsonArrayProvider {
    JSONArray toJsonArray();
}
