/*
 * A log entry whose kind sets both its level and its JSON type. Kind 1 gives INFO and "info", kind
 * 0 gives ERROR and "error", and any other kind gives ERROR level with type "info".
 */
package errortracking;

public final class TypedLogEntry extends LogEntry {
  public final int kind;

  public TypedLogEntry(String category, int kind) {
    super(category, kind != 1 ? LogLevel.ERROR : LogLevel.INFO);
    this.kind = kind;
  }

  @Override
  public String getType() {
    switch (kind) {
      case 0: return "error";
      default: return "info";
    }
  }
}
