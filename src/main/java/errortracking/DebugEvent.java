/*
 * A LogEntry whose JSON type is "debug", though its level is INFO.
 */
package errortracking;

public final class DebugEvent extends LogEntry {

  public DebugEvent(String category) {
    super(category, LogLevel.INFO);
  }

  @Override
  public String getType() {
    return "debug";
  }
}
