/*
 * Bundles several small handlers into one class that holds a mode number and one untyped target.
 * Each interface method casts target to its own type, so the constructor argument must match the
 * interface the object will be called through. Only h reads mode. The handlers cover a media
 * picker result, a cursor of dropped events, a deferred Crashlytics native component, wallet tab
 * titles, a settings continuation, a Sentry scope update and a latch release.
 */
package app.callbacks3;

import android.database.Cursor;
import android.util.Log;

import androidx.activity.result.ActivityResultCallback;
import androidx.fragment.app.Fragment;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.dalvovex.earn.money.two.R;
import com.dalvovex.earn.money.utils.MediaFilePicker;

import io.sentry.SentryLevel;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

import app.earning.history.WalletFragment;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import la.n0;

import vh.d1_2;
import vh.e1_2;
import vh.h2;

public final class TaskCallback implements
        SQLiteEventStore.Function,
        Deferred.DeferredHandler,
        w7.a_2,
        w7.h,
        TabLayoutMediator.TabConfigurationStrategy,
        ActivityResultCallback,
        d1_2.b_2,
        h2 {

    /**
     * Only h reads it: 7 selects the tracer case, and every other value selects the replay case.
     */
    public final int mode;
    public final Object target;

    public TaskCallback(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onActivityResult(Object p0) {
        MediaFilePicker picker = (MediaFilePicker) target;
        List list = (List) p0;
        // With no listener in onMediaPicked, the picked list is dropped.
        Function1 it = picker.onMediaPicked;
        if (it != null) {
            it.invoke(list);
        }
    }

    /**
     * Each row, read as count then log source, becomes one recordLogEventDropped call with reason
     * MESSAGE_TOO_OLD; an empty cursor records nothing.
     */
    @Override
    public final Object apply(Object o) {
        SQLiteEventStore store = (SQLiteEventStore) target;
        Cursor cursor = (Cursor) o;

        while (cursor.moveToNext()) {
            int droppedCount = cursor.getInt(0);
            String logSource = cursor.getString(1);
            LogEventDropped.Reason reason = LogEventDropped.Reason.MESSAGE_TOO_OLD;
            store.recordLogEventDropped(droppedCount, reason, logSource);
        }
        return null;
    }

    @Override
    public final void handle(Provider deferred) {
        CrashlyticsNativeComponentDeferredProxy crashlyticsNdk = (CrashlyticsNativeComponentDeferredProxy) target;
        // Level 3 is Log.DEBUG, so the message is written only when debug logging is on for the
        // tag; the component is stored either way.
        boolean loggable = Log.isLoggable("FirebaseCrashlytics", 3);
        if (loggable) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null);
        }
        crashlyticsNdk.availableNativeComponent.set((CrashlyticsNativeComponent) deferred.get());
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        Fragment fragment = (WalletFragment) target;
        int const_val = WalletFragment.DEFAULT_ID;
        // Position 0 gets the transaction history title and 1 the withdrawal history title; any
        // other position keeps no text.
        if (position != 0) {
            if (position == 1) {
                String string = fragment.getString(R.string.withdrawal_history);
                tab.setText(string);
            }
        } else {
            String string2 = fragment.getString(R.string.transaction_history);
            tab.setText(string2);
        }
    }

    @Override
    public final Object f() {
        return ((e1_2) target).s();
    }

    @Override
    public final w7.i_2 g(Object p0) {
        bc.d_2 owner = (bc.d_2) target;
        Void aVoid = (Void) p0;
        // Both settings tasks are taken from owner.c and owner.d first and then passed to
        // w7.l_2.g. The d6.b_2 given to i with owner.b holds the owner and both tasks.
        w7.i_2<cc.e_2> appSettingsTask = owner.c.b();
        w7.i_2<cc.e_2> sessionsSettingsTask = owner.d.b();
        w7.i_2 task =
                w7.l_2.g(appSettingsTask, sessionsSettingsTask)
                        .i(owner.b, new d6.b_2(owner, appSettingsTask, sessionsSettingsTask));
        return task;
    }

    @Override
    public final void h(io.sentry.e_2 scope) {
        switch (this.mode) {
            case 7:
                io.sentry.x_2 tracer = (io.sentry.x_2) target;
                scope.p(tracer);
                break;
            default:
                io.sentry.android.replay.capture.a_2 strategy = (io.sentry.android.replay.capture.v_2) target;
                int const_val = io.sentry.android.replay.capture.v_2.v;
                scope.e(strategy.o());
                String newName = null;
                String screen = scope.F();
                if (screen != null) {
                    // A null screen leaves newName null; otherwise newName comes from si.m.l0
                    // called with '.' and the screen.
                    newName = si.m.l0('.', screen, screen);
                }
                // Swaps the stored screen name and persists the change when it differs
                var nh = strategy.m;
                Object lastName = nh.a.getAndSet(newName);
                // getAndSet returns the previous name, and because areEqual is null-safe, an
                // unchanged name (null to null included) makes no task.
                if (!Intrinsics.areEqual(lastName, newName)) {
                    io.sentry.android.replay.capture.m task =
                            new io.sentry.android.replay.capture.m(
                                    lastName, newName, nh.val$c);
                    boolean onMainThread = nh.this$0.a.getThreadChecker().b();
                    // On the main thread, the task is passed to c_2.u under the
                    // CaptureStrategy.runInBackground name. Off the main thread it runs here, and
                    // any Throwable is logged at ERROR instead of propagating.
                    if (onMainThread) {
                        com.bluehomestudio.luckywheel.c_2.u(io.sentry.android.replay.capture.a_2.a(nh.this$0),
                                nh.this$0.a, "CaptureStrategy.runInBackground",
                                new io.sentry.android.replay.capture.l_2(task));
                    } else {
                        try {
                            task.l();
                        } catch (Throwable throwable) {
                            nh.this$0.a.getLogger()
                                    .log(
                                            SentryLevel.ERROR,
                                            "Failed to execute task CaptureStrategy.runInBackground",
                                            throwable);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public final Object i(w7.i_2 event) {
        CountDownLatch latch = (CountDownLatch) target;
        ExecutorService executor = n0.a;
        // The finished task is not inspected; each call only counts the latch down once, releasing
        // waiters when the count reaches zero.
        latch.countDown();
        return null;
    }

}
