/*
 * Builds one error report. The constructor stamps a random id and a time in seconds, copies the
 * breadcrumb queue, and builds user, context and optional exception data from the environment and
 * the throwable. It also sets fixed release, server name and environment strings, and starts tags
 * as an empty map that callers may fill before calling toJson. toJson then assembles the report
 * and skips parts that are null or empty.
 */
package errortracking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

public final class Event implements JsonSerializable {

  public final UUID eventId;
  public final long timestamp;
  public String logger;
  public final InstallTrackingRepository sdk;
  public String release;
  public HashMap<String, Object> tags;
  public String serverName;
  public String environment;
  public ExceptionChain exception;
  public Contexts contexts;
  public UserInfo user;
  public LogMessage breadcrumbs;
  public LogMessage message;

  public Event(EnvironmentInfo environment,
        LogLevel level,
        ConcurrentLinkedQueue<LogEntry> events,
        LogMessage message,
        Throwable error
  ) {
    this.eventId = UUID.randomUUID();
    // Seconds since the epoch, truncated, so 1,234,567 ms becomes 1234.
    this.timestamp = System.currentTimeMillis() / 1000;
    this.level = level;

    this.sdk = new InstallTrackingRepository();
    this.logger = io.privonor.sdk.u.class.getCanonicalName();
    this.release = "2.2.0";
    this.tags = new HashMap<>();
    this.serverName = "https://prod.privonor.zone";
    this.environment = "production";
    if (events != null) {
      // LogMessage copies the queue into a list at this point, so breadcrumbs enqueued later do
      // not appear in this event.
      this.breadcrumbs = new LogMessage(events);
    }

    this.user = new UserInfo(environment);
    this.contexts = new Contexts(environment);
    if (error != null) {
      this.exception = new ExceptionChain(error);
    }
    this.message = message;
  }

  @Override
  public JSONObject toJson() throws JSONException {
    JSONObject object = new JSONObject()
        .put("event_id", this.eventId.toString().replace("-", ""))
        .put("timestamp", this.timestamp)
        .put("platform", "java");
    if (this.level != null) {
      object.put("level", this.level.toString());
    }
    if (!FragmentWalletBinding.c(this.logger)) {
      object.put("logger", this.logger);
    }
    if (!FragmentWalletBinding.c(null)) {
      object.put("transaction", null);
    }
    if (!FragmentWalletBinding.c(this.serverName)) {
      object.put("server_name", this.serverName);
    }
    if (!FragmentWalletBinding.c(this.release)) {
      object.put("release", this.release);
    }
    if (!FragmentWalletBinding.c(null)) {
      object.put("dist", null);
    }
    if (this.tags != null && !this.tags.isEmpty()) {
      object.put("tags", FragmentWalletBinding.d(this.tags));
    }
    if (!FragmentWalletBinding.c(this.environment)) {
      object.put("environment", this.environment);
    }
    if (this.sdk != null) {
      object.put("sdk", this.sdk.toJson());
    }
    if (this.exception != null) {
      object.put("exception", this.exception.toJson());
    }
    // The cast holds because LogMessage's queue constructor stores an ArrayList; an empty list is
    // left out.
    if (this.breadcrumbs != null && !((ArrayList<LogEntry>)this.breadcrumbs.value).isEmpty()) {
      object.put("breadcrumbs", this.breadcrumbs.toJson());
    }
    if (this.message != null) {
      object.put("message", this.message.toJson());
    }
    if (this.user != null) {
      object.put("user", this.user.toJson());
    }
    if (this.contexts != null) {
      object.put("contexts", this.contexts.toJson());
    }
    return object;
  }

  /**
   * Set in the constructor and written under "level" as its lowercase name, for example "error".
   */
  public LogLevel level;
}
