/*
 * Groups the device, operating-system and app snapshots built from one EnvironmentInfo into a
 * single JSON object. Each part is written under its own key and is left out when its field is
 * null.
 */
package errortracking;

import org.json.JSONException;
import org.json.JSONObject;

public final class Contexts implements JsonSerializable {

  public Device device;
  public OsInfo os;
  public AppInfo app;


  public Contexts(EnvironmentInfo environment) {
    this.device = new Device(environment);
    this.os = new OsInfo(environment);
    this.app = new AppInfo(environment);
  }

  @Override
  public JSONObject toJson() throws JSONException {
    JSONObject object = new JSONObject();
    if (device != null) {
      object.put("device", device.toJson());
    }
    if (os != null) {
      object.put("os", os.toJson());
    }
    if (app != null) {
      object.put("app", app.toJson());
    }
    return object;
  }
}
