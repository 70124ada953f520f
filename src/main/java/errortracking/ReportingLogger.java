/*
 * Routes log calls into a bounded breadcrumb queue. Error and fatal calls also build an Event,
 * serialize it, and hand it to FragmentWalletBinding.b with a JSON content-type header. Warning,
 * info and debug calls enqueue only when their lowercase level name appears in enabledLevels.
 * Error, fatal and logWithTag calls are skipped when FragmentWalletBinding.c returns true for
 * enabledLevels. The queue is shared by every call, so each event sent carries up to the last ten
 * breadcrumbs, including its own.
 */
package errortracking;

import io.privonor.sdk.z1_2;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

public final class ReportingLogger implements ErrorReporter {

  /**
   * Cap on queued breadcrumbs; enqueue removes the oldest entry before adding once this size is
   * reached.
   */
  private static final int MAX_EVENT_NUM = 10;

  public final String tag;
  public final String enabledLevels;

  public final EnvironmentInfo context;
  public final ConcurrentLinkedQueue<LogEntry> events = new ConcurrentLinkedQueue<>();

  public ReportingLogger(z1_2 environment, String enabledLevels) {
    this.context = environment;
    this.tag = "Privonor";
    this.enabledLevels = enabledLevels;
  }

  @Override
  public void logErrorWithThrowable(String category, String message, Throwable error) {
    captureEvent(category, message, error, LogLevel.ERROR, null);
  }

  @Override
  public void reportNotImplemented() {
    sendFatalEvent(null);
  }

  @Override
  public void logWarningMessage(String category, String message) {
    // Enqueue a breadcrumb as this is just a warning message
    if (!isLevelEnabled(LogLevel.WARN)) {
      return;
    }
    // Categories are normalized by trimming, lowercasing and turning each whitespace character
    // into a dot, so " Network Error " becomes "network.error". A null category throws
    // NullPointerException.
    LogEntry log = new LogEntry(category.trim().toLowerCase(Locale.ROOT).replaceAll("\\s", "."), LogLevel.WARN);
    log.message = message;
    enqueue(log);
  }

  @Override
  public void logWarningThrowable(String category, Throwable warning) {
    // Enqueue a breadcrumb for warning throwable
    if (!isLevelEnabled(LogLevel.WARN)) {
      return;
    }
    LogEntry log = new LogEntry(category.trim().toLowerCase(Locale.ROOT).replaceAll("\\s", "."), LogLevel.WARN);
    log.message = warning.toString();
    enqueue(log);
  }

  @Override
  public void logWarningException(String category, String message, Throwable warning) {
    // Enqueue a breadcrumb for warning throwable
    if (!isLevelEnabled(LogLevel.WARN)) {
      return;
    }
    LogEntry log = new LogEntry(category.trim().toLowerCase(Locale.ROOT).replaceAll("\\s", "."), LogLevel.WARN);
    log.message = (message + " - ") + warning.toString();
    enqueue(log);
  }

  @Override
  public void logErrorMessage(String category, String message) {
    captureEvent(category, message, null, LogLevel.ERROR, null);
  }

  @Override
  public NewsListBinding createHandler(final LogHandler handler) {
    return new NewsListBinding(asLogger(), handler);
  }

  @Override
  public void logInfo(String category, String message) {
    // Enqueue a breadcrumb as this is just an info message
    if (!isLevelEnabled(LogLevel.INFO)) {
      return;
    }
    // Kind 1 makes an INFO entry with type "info".
    LogEntry log = new TypedLogEntry(
        category.trim().toLowerCase(Locale.ROOT).replaceAll("\\s", "."),
        1);
    log.message = message;
    enqueue(log);
  }

  @Override
  public void logDebug(String category, String message) {
    // Enqueue a breadcrumb for debug
    if (!isLevelEnabled(LogLevel.DEBUG)) {
      return;
    }
    if (message != null) {
      // Messages that start with "JSONObject" are dropped before any entry is built.
      if (message.startsWith("JSONObject")) {
        return;
      }
    }
    LogEntry log = new DebugEvent(category.trim().toLowerCase(Locale.ROOT).replaceAll("\\s", "."));
    log.message = message;
    enqueue(log);
  }

  @Override
  public void logDebugException(String category, String message, Exception error) {
    // Enqueue a breadcrumb for debug
    if (!isLevelEnabled(LogLevel.DEBUG)) {
      return;
    }
    if (message != null) {
      if (message.startsWith("JSONObject")) {
        return;
      }
    }
    LogEntry log = new DebugEvent(category.trim().toLowerCase(Locale.ROOT).replaceAll("\\s", "."));
    log.message = message + " - " + error.toString();
    enqueue(log);
  }

  @Override
  public void logWithTag(String message) {
    // Enqueue an info breadcrumb under the tag whenever any level is configured
    if (FragmentWalletBinding.c(enabledLevels)) {
      return;
    }
    LogEntry log = new TypedLogEntry(
        tag.trim().toLowerCase(Locale.ROOT).replaceAll("\\s", "."),
        1);
    log.message = message;
    enqueue(log);
  }

  public void captureEvent(String category, String message, Throwable error, LogLevel level, HashMap<String, Object> data) {

    if (FragmentWalletBinding.c(enabledLevels)) {
      return;
    }
    // message must not be null, because the StringBuilder constructor throws NullPointerException
    // on null.
    StringBuilder formatted = new StringBuilder(message);
    if (error != null) {
      formatted.append(" - ")
          .append(error.toString());
    }

    // Kind 0 makes the breadcrumb an ERROR entry with type "error", whatever level was passed in.
    LogEntry log = new TypedLogEntry(category.trim().toLowerCase(Locale.ROOT).replaceAll("\\s", "."), 0);
    log.message = formatted.toString();
    log.addData(data);
    // The breadcrumb is enqueued before the Event is built, so the event's copied breadcrumb list
    // includes it.
    enqueue(log);

    // The event's message is the raw message; the error text goes only into the breadcrumb and
    // into the exception chain.
    Event event = new Event(context, level, events, new LogMessage(message), error);
    if (data != null && event.tags != null) {
      // Extra data ends up both in the breadcrumb's data and in the event's tags.
      event.tags.putAll(data);
    }
    // A failure during serialization or sending is swallowed here, so it does not reach the
    // caller.
    try {
      Map<String, String> params = Collections.emptyMap();
      Map<String, String> headers = new HashMap<>(2);
      headers.put("Content-Type", "application/json");
      JSONObject body = event.toJson();
      FragmentWalletBinding.b(body, params, headers);
    } catch (Exception ignored) {
      // do nothing
    }
  }

  public void sendFatalEvent(HashMap<String, Object> data) {

    if (FragmentWalletBinding.c(enabledLevels)) {
      return;
    }

    // Unlike the other methods, this uses String.replace, which matches its argument literally
    // rather than as a regex.
    LogEntry log = new LogEntry("Privonor".toLowerCase(Locale.ROOT).replace("\\s", "."), LogLevel.FATAL);
    log.message = "Method DatabaseContentProvider.insert is not implemented";
    log.addData(data);
    enqueue(log);

    // A null throwable leaves this event without an exception section.
    Event event = new Event(context, LogLevel.FATAL, events, new LogMessage("Method DatabaseContentProvider.insert is not implemented"), null);
    if (data != null && event.tags != null) {
      event.tags.putAll(data);
    }
    try {
      Map<String, String> params = Collections.emptyMap();
      Map<String, String> headers = new HashMap<>(2);
      headers.put("Content-Type", "application/json");
      JSONObject body = event.toJson();
      FragmentWalletBinding.b(body, params, headers);
    } catch (Exception ignored) {
      // do nothing
    }
  }

  @Override
  public ReportingLogger asLogger() {
    return this;
  }

  public void enqueue(LogEntry log) {
    // Once the queue holds ten entries, the oldest is removed first, so the eleventh log evicts
    // the first.
    if (events.size() >= MAX_EVENT_NUM) {
      events.poll();
    }
    events.add(log);
  }

  public boolean isLevelEnabled(LogLevel level) {
    // This is a substring match on the configured text, so "warn,error" enables WARN but not INFO
    // or DEBUG.
    return !FragmentWalletBinding.c(enabledLevels) && enabledLevels.contains(level.toString());
  }
}
