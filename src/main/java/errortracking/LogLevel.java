/*
 * Severity levels whose string form is the lowercase name, such as "warn".
 */
package errortracking;

import java.util.Locale;

public enum LogLevel {
  FATAL,
  ERROR,
  WARN, INFO, DEBUG;

  @Override
  public String toString() {
    return name().toLowerCase(Locale.ROOT);
  }
}
