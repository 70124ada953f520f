/*
 * Describes the reporting SDK as a fixed JSON object with a name and a version, built fresh on
 * each call.
 */
package errortracking;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkInfo implements JsonProvider {
    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("name", "privonor.java.android");
        obj.put("version", "1.0.0");
        return obj;
    }
}
