/*
 * Serializes the current user as JSON with an id, a username and any extra string fields.
 */
package errortracking;

import io.privonor.sdk.z1_2;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserInfo implements JsonProvider {
    public final String id;
    public final HashMap<String, String> extras = new HashMap<>();
    public final String username;

    /**
     * The casts accept only that one UserDataSource implementation, and any other throws
     * ClassCastException.
     */
    public UserInfo(UserDataSource userData) {
        String str = "unknown";
        this.id = ((z1_2) userData).a.c("f", str);
        this.username = ((z1_2) userData).a.c("c", str);
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject().put("id", this.id).put("username", this.username);
        // Extras are written after id and username, so an extra named "id" or "username"
        // overwrites them.
        for (Map.Entry<String, String> entry : this.extras.entrySet()) {
            json.put(entry.getKey(), entry.getValue());
        }
        return json;
    }
}
