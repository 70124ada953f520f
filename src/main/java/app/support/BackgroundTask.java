/*
 * Wraps five actions behind one Runnable so a single class can be posted to an executor or
 * handler. The kind field picks the branch in run(), and target carries the one argument that the
 * branch casts it to. Kind 0 fetches the advertising ID, kinds 1 and 2 pass the target to SDK
 * calls, kind 3 reposts balloon work to the main thread, and any other kind removes a JVM shutdown
 * hook.
 */
package app.support;

import ai.geemee.GeeMee;
import ai.geemee.sdk.code.u2bbu2bcu2beu2c8;
import ai.geemee.sdk.code.u2bbu2bdu2bfu2c8;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.skydoves.balloon.Balloon;

import io.sentry.ShutdownHookIntegration;

import app.tasks.TaskRunnable2;

import li.j_2;

public final class BackgroundTask implements Runnable {

    // selects which of the bundled actions run() performs
    public final int kind;
    /**
     * Its runtime type must match what the chosen kind casts it to, or run() throws
     * ClassCastException.
     */
    public final Object target;

    public BackgroundTask(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                Context context = (Context) this.target;
                j_2.f("$context", context);
                try {
                    // getAdvertisingIdInfo blocks on a service call and throws if it is called on
                    // the main thread, so kind 0 must run on a background thread. Any failure is
                    // logged and leaves the stored ID unchanged.
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    String id = adInfo.getId();
                    // A null ID is stored as an empty string, so the setter never receives null.
                    if (id == null) {
                        id = "";
                    }
                    CalnoVex.INSTANCE.setAdvertisingId(id);
                    Log.d("CalnoVex", "Advertising Id: " + id);
                    return;
                } catch (Exception e) {
                    b7.b_2.y("CalnoVex", "Failed to determine Advertising Id", e);
                    return;
                }
            }
            case 1:
                u2bbu2bcu2beu2c8.ʻʼʽʾ((String) this.target);
                return;
            case 2:
                u2bbu2bdu2bfu2c8.ʻ((GeeMee.QueryRewardsCallback) this.target);
                return;
            case 3: {
                Balloon balloon = (Balloon) this.target;
                int i = Balloon.A;
                j_2.f("this$0", balloon);
                // Posting with a zero delay to the main looper moves the balloon work from this
                // thread to the UI thread.
                Handler myHandler = new Handler(Looper.getMainLooper());
                TaskRunnable2 taskRunnable2 = new TaskRunnable2(6, balloon);
                balloon.s.getClass();
                myHandler.postDelayed(taskRunnable2, 0L);
                return;
            }
            // Every kind other than 0 to 3 lands here.
            default: {
                ShutdownHookIntegration shutdownHookIntegration = (ShutdownHookIntegration) this.target;
                shutdownHookIntegration.r.removeShutdownHook(shutdownHookIntegration.s);
            }
        }
    }
}
