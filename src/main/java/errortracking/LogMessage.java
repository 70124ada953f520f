/*
 * Holds either a formatted text message or a fixed list of breadcrumbs. kind records which
 * constructor ran, so toJson knows how to cast value: 0 writes "values" and any other kind writes
 * "formatted".
 */
package errortracking;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

public final class LogMessage implements JsonSerializable {

  public final int kind;

  public final Serializable value;

  public LogMessage(String value) {
    kind = 1;
    this.value = value;
  }

  public LogMessage(ConcurrentLinkedQueue<LogEntry> value) {
    kind = 0;
    ArrayList<LogEntry> list = new ArrayList<>();
    if (value != null) {
      // Copying out of the concurrent queue gives a list that later enqueues cannot change; a null
      // queue gives an empty list.
      list.addAll(value);
    }
    this.value = list;
  }

  @Override
  public JSONObject toJson() throws JSONException {
    switch (kind) {
      case 0:
        return new JSONObject().put("values", FragmentWalletBinding.a((ArrayList<LogEntry>) this.value));
      default: return new JSONObject().put("formatted", (String) this.value);
    }
  }
}
