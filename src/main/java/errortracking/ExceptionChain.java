/*
 * Turns a throwable and its chain of causes into a list of exception records, each holding a type,
 * message, package and stack trace. The list is serialized under "values" through
 * FragmentWalletBinding.a.
 */
package errortracking;

import android.util.Pair;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public final class ExceptionChain implements JsonSerializable{

  public final ArrayDeque<ExceptionInfo> exceptions;

  public ExceptionChain(Throwable throwable) {
    this.exceptions = new ArrayDeque<>();
    // Walk the cause chain, stopping at cycles
    Set<Throwable> seen = new HashSet<>();
    // The seen set ends the walk if a cause chain loops back on itself. Records are added
    // outermost throwable first.
    while (throwable != null && !seen.contains(throwable)) {
      exceptions.add(new ExceptionInfo(throwable));
      seen.add(throwable);
      throwable = throwable.getCause();
    }
  }

  @Override
  public JSONObject toJson() throws JSONException {
    return new JSONObject().put("values", FragmentWalletBinding.a(exceptions));
  }

  public static final class ExceptionInfo implements JsonSerializable {
    public final String type;
    public final String value;
    public final String module;
    public final StackTraceInfo stacktrace;

    public ExceptionInfo(Throwable throwable) {
      // Split the class name into package and simple name
      String[] parts = throwable.getClass().getName().split("\\.");
      String simpleName = parts[parts.length - 1];
      StringBuilder packageName = new StringBuilder();
      for (int i = 0; i < parts.length - 1; i++) {
        if (i > 0) {
          packageName.append('.');
        }
        packageName.append(parts[i]);
      }
      Pair<String, String> targetPair = new Pair<>(packageName.toString(), simpleName);
      this.type = targetPair.second;
      this.value = throwable.getMessage();
      this.module = targetPair.first;
      this.stacktrace = new StackTraceInfo(throwable);
    }

    @Override
    public JSONObject toJson() throws JSONException {
      JSONObject object =  new JSONObject().put("type", type)
          .put("value", value)
          .put("stacktrace", stacktrace.toJson());
      if (!FragmentWalletBinding.c(module)) {
        object.put("module", module);
      }
      return object;
    }
  }
}
