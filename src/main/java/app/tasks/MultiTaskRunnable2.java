/*
 * Defers a three-argument action into a Runnable, with type picking one of six branches in run().
 * Two branches are static forwards: one passes a JSON object, a web controller and a string, the
 * other passes arg2 and arg3 to a lifecycle handler. The rest load emoji font metadata on a given
 * executor, apply a pending fragment operation's state to its view while it is still awaited,
 * report the outcome of a notification permission request, and, by default, run a named task with
 * any Throwable logged instead of propagated.
 */
package app.tasks;

import ai.geemee.sdk.code.u2bcu2bdu2bfu2c8;
import ai.geemee.web.BaseWebController;

import android.view.View;

import androidx.emoji2.text.EmojiCompatInitializer;
import androidx.emoji2.text.c_2;
import androidx.fragment.app.z0_2;

import io.privonor.sdk.PrivonorActivity;
import io.sentry.android.core.ActivityLifecycleIntegration;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

import vh.t0_2;

/** Runs one of several small tasks, chosen by {@code type}, with three captured arguments. */
public final class MultiTaskRunnable2 implements Runnable {
    public final int type;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;

    @Override
    public final void run() {
        switch (type) {
            case 0:
                u2bcu2bdu2bfu2c8.ʼ((JSONObject) this.arg1, (BaseWebController) this.arg2, (String) this.arg3);
                return;
            case 1:
                EmojiCompatInitializer.b_2 loader = (EmojiCompatInitializer.b_2) this.arg1;
                androidx.emoji2.text.f_2.h loaderCallback = (androidx.emoji2.text.f_2.h) this.arg2;
                ThreadPoolExecutor executor = (ThreadPoolExecutor) this.arg3;
                try {
                    // A null config from c_2.a is turned into a RuntimeException so the catch
                    // below reports it through the callback like any other failure.
                    androidx.emoji2.text.f_2.c_2 config = c_2.a(loader.a);
                    if (config == null) {
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");
                    }
                    androidx.emoji2.text.k.b_2 metadataLoader = (androidx.emoji2.text.k.b_2) config.a;
                    // The executor is set on the metadata loader under its d lock before loading
                    // starts with a g_2 wrapping the callback and executor.
                    synchronized (metadataLoader.d) {
                        metadataLoader.f = executor;
                    }
                    config.a.a(new androidx.emoji2.text.g_2(loaderCallback, executor));
                } catch (Throwable e) {
                    // Report the failure and release the loading thread
                    loaderCallback.a(e);
                    executor.shutdown();
                }
                return;
            case 2:
                List list = (List) this.arg1;
                androidx.fragment.app.v0_2.b_2 operation = (androidx.fragment.app.v0_2.b_2) this.arg2;
                androidx.fragment.app.h controller = (androidx.fragment.app.h) this.arg3;
                li.j_2.f("$awaitingContainerChanges", list);
                li.j_2.f("$operation", operation);
                li.j_2.f("this$0", controller);
                // The operation is applied only while it is still in the awaiting list, and it is
                // removed first, so a second run for the same operation does nothing.
                if (list.contains(operation)) {
                    list.remove(operation);
                    View view = operation.c.mView;
                    int state = operation.a;
                    li.j_2.e("view", view);
                    // z0_2.a receives the operation's state a and the fragment's view.
                    z0_2.a(state, view);
                    return;
                }
                return;
            case 3:
                PrivonorActivity activity = (PrivonorActivity) this.arg1;
                String[] permissions = (String[]) this.arg2;
                int[] grantResults = (int[]) this.arg3;
                // permissions and grantResults are read at the same index, so grantResults must be
                // at least as long as permissions or an ArrayIndexOutOfBoundsException is thrown.
                for (int index = 0; index < permissions.length; index++) {
                    String permission = permissions[index];
                    int result = grantResults[index];
                    if ("android.permission.POST_NOTIFICATIONS".equals(permission)) {
                        // A result of 0, PackageManager.PERMISSION_GRANTED, is sent as accepted;
                        // any other value, such as -1 for denied, is sent as rejected.
                        String event = result == 0 ? "notification_permission_accepted"
                                : "notification_permission_rejected";
                        // A failure while sending is only logged, so the loop goes on to the
                        // remaining permissions.
                        try {
                            io.privonor.sdk.y_2.F(activity).r(activity, event, "user", null, null, null, false);
                        } catch (Exception e) {
                            io.privonor.sdk.u.h("PrivonorActivity", "unable to send permission event", e);
                        }
                    }
                }
                return;
            case 4:
                ActivityLifecycleIntegration.h((t0_2) this.arg2, (t0_2) this.arg3);
                return;
            default:
                Runnable runnable = (Runnable) this.arg1;
                io.sentry.v_2 options = (io.sentry.v_2) this.arg2;
                String str = (String) this.arg3;
                li.j_2.f("$task", runnable);
                li.j_2.f("$options", options);
                li.j_2.f("$taskName", str);
                try {
                    // Any Throwable, including an Error, is caught and logged at ERROR with the
                    // task name, so it never reaches the thread running this Runnable.
                    runnable.run();
                } catch (Throwable th) {
                    options.getLogger().e(io.sentry.t_2.ERROR, "Failed to execute task " + str, th);
                }
                return;
        }
    }

    public MultiTaskRunnable2(Object arg1, Object arg2, Object arg3, int type) {
        this.type = type;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
    }
}
