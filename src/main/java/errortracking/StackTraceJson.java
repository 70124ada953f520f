/*
 * Turns a throwable's stack trace into JSON frames. Each frame records the method, class, file and
 * line, and whether it belongs to the running app. In-app status compares a frame's class name
 * with the process name. Before API 28 that name is read reflectively through ActivityThread, and
 * from API 28 on through Application.getProcessName.
 */
package errortracking;

import android.app.Application;
import android.os.Build;
import android.os.Process;

import java.util.ArrayDeque;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.StringHelper;

public final class StackTraceJson implements JsonProvider {
    public final ArrayDeque<Frame> frames = new ArrayDeque<>();

    public static final class Frame implements JsonProvider {
        public final String absPath;
        public final String fileName;
        public final String functionName;
        public final boolean inApp;
        public final int lineNo;
        public final String moduleName;

        public Frame(StackTraceElement element) {
            boolean notInApp;
            this.functionName = element.getMethodName();
            this.moduleName = element.getClassName();
            this.fileName = element.getFileName();
            // A StackTraceElement carries no path, so the file name is reused for abs_path and may
            // be null.
            this.absPath = this.fileName;
            // Can be negative, because StackTraceElement uses -1 for an unknown line and -2 for
            // native methods.
            this.lineNo = element.getLineNumber();
            // The java and android tests are prefix checks, so javax and androidx classes are also
            // not in-app.
            String packageName = this.moduleName;
            // A frame counts as in-app when its class name contains the base process name.
            if (!packageName.startsWith("java") && !packageName.startsWith("android")) {
                String processName;
                if (Build.VERSION.SDK_INT < 28) {
                    try {
                        processName = (String) Class.forName("android.app.ActivityThread").getDeclaredMethod("currentProcessName", new Class[0]).invoke(null, new Object[0]);
                    } catch (Exception unused) {
                        // When reflection fails, the name becomes "PID" plus the pid, e.g.
                        // "PID1234". The frame is then in-app only if its class name contains that
                        // text.
                        StringBuilder newStringBuilder = StringHelper.newStringBuilder("PID");
                        newStringBuilder.append(Process.myPid());
                        processName = newStringBuilder.toString();
                    }
                    String shortProcess = null;
                    // Splitting at ':' strips a sub-process suffix. Example:
                    // "com.example.app:remote" gives "com.example.app".
                    String[] parts = processName != null ? processName.split(":") : null;
                    if (parts != null && parts.length >= 1) {
                        shortProcess = parts[0];
                    }
                    // With no process name, the frame is treated as in-app.
                    notInApp = shortProcess != null ? !packageName.contains(shortProcess) : false;
                } else {
                    processName = Application.getProcessName();
                    String shortProcess = null;
                    String[] parts = processName != null ? processName.split(":") : null;
                    if (parts != null && parts.length >= 1) {
                        shortProcess = parts[0];
                    }
                    if (shortProcess != null) {
                        notInApp = !packageName.contains(shortProcess);
                    } else {
                        notInApp = false;
                    }
                }
            } else {
                notInApp = true;
            }
            this.inApp = !notInApp;
        }

        @Override
        public final JSONObject toJson() throws JSONException {
            return new JSONObject().put("function", this.functionName).put("module", this.moduleName).put("filename", this.fileName).put("abs_path", this.absPath).put("lineno", this.lineNo).put("in_app", this.inApp);
        }
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        // frames is a Collection, so JsonUtils serializes each Frame through its own toJson.
        return new JSONObject().put("frames", JsonUtils.toJsonArray(this.frames));
    }

    public StackTraceJson(Throwable ex) {
        StackTraceElement[] stackTrace = ex.getStackTrace();
        for (int i = 0; i < stackTrace.length; i++) {
            // push adds at the head, so a trace [throwSite, caller, main] iterates as main,
            // caller, throwSite.
            this.frames.push(new Frame(stackTrace[i]));
        }
    }
}
