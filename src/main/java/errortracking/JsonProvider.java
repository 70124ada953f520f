/*
 * Lets an object render itself as a JSONObject for the JsonUtils converters.
 */
package errortracking;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonProvider {
    JSONObject toJson() throws JSONException;
}
