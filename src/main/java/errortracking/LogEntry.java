/*
 * A breadcrumb record holding a category, a level, a timestamp in seconds, an optional message and
 * extra key-value data. It serializes to JSON with a type string that subclasses change by
 * overriding getType.
 */
package errortracking;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LogEntry implements JsonSerializable {

  public final String category;
  public final long timestamp;
  public final LogLevel level;
  public final HashMap<String, Object> data;
  public String message;

  public LogEntry(String category, LogLevel level) {
    this.timestamp = System.currentTimeMillis() / 1000;
    this.data = new HashMap<>();
    this.category = category;
    this.level = level;
  }

  public String getType() {
    return "default";
  }

  @SuppressWarnings({"rawtypes", "unchecked"})
  public final void addData(HashMap data) {
    if (data != null) {
      // Merges into the existing map, so a repeated key takes the newer value; a null map is
      // ignored.
      this.data.putAll(data);
    }
  }

  @Override
  public JSONObject toJson() throws JSONException {
    JSONObject object = new JSONObject()
        .put("type", getType())
        .put("category", this.category)
        .put("timestamp", this.timestamp)
        .put("data", JSONObject.NULL);
    if (!FragmentWalletBinding.c(this.message)) {
      object.put("message", this.message);
    }
    if (this.data == null || this.data.isEmpty()) {
      // keep the JSON null placeholder for data
    } else {
      object.put("data", FragmentWalletBinding.d(this.data));
    }
    if (level != null) {
      object.put("level", this.level.toString());
    }
    return object;
  }
}
