/*
 * Defers a one-argument action into a Runnable, with the constructor's type selecting which of
 * eleven branches run() takes and arg1 cast to suit it. Several branches are one-line static
 * forwards. The longer ones collapse a toolbar's expanded action view, start a loader on a
 * one-thread pool, record app-start draw metrics, finish setting up a performance-event manager
 * and flush its queued events, clear a pending flag on a language screen, and delete old files
 * from a directory. The default branch handles every type not listed, including any value above 9.
 */
package app.tasks;

import ai.geemee.GError;
import ai.geemee.sdk.code.u2bbu2bcu2beu2c8;
import ai.geemee.sdk.code.u2bbu2bcu2c8;
import ai.geemee.sdk.code.u2bdu2beu2bf;
import ai.geemee.sdk.code.u2c8;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.dalvovex.earn.money.ui.languageselection.activity.LanguageSelectionActivity;

import j.a_2;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import vh.o0_2;
import vh.p2_2;

import xb.c_2;

/** Runs one of several small tasks, chosen by {@code type}, with one captured argument. */
public final class DispatchRunnable2 implements Runnable {
    /**
     * Chooses the branch in run(); values 0 to 9 have their own cases and anything else falls to
     * the file-pruning default.
     */
    public final int type;
    public final Object arg1;

    @Override
    public final void run() {
        switch (type) {
            case 0:
                u2bbu2bcu2beu2c8.ʻ((GError) this.arg1);
                return;
            case 1:
                u2bbu2bcu2c8.a((u2bbu2bcu2c8) this.arg1);
                return;
            case 2:
                u2bdu2beu2bf.b((u2bdu2beu2bf) this.arg1);
                return;
            case 3:
                u2c8.ʻ((Uri) this.arg1);
                return;
            case 4:
                androidx.appcompat.view.menu.h expandedItem;
                Toolbar.f_2 expandedPresenter = ((Toolbar) this.arg1).g0;
                // If g0 is null, or its s is null, the branch returns without collapsing; only a
                // non-null item gets collapseActionView.
                if (expandedPresenter == null) {
                    expandedItem = null;
                } else {
                    expandedItem = expandedPresenter.s;
                }
                if (expandedItem != null) {
                    expandedItem.collapseActionView();
                    return;
                }
                return;
            case 5:
                ((androidx.emoji2.text.k.b_2) this.arg1).c();
                return;
            case 6:
                Context context = (Context) this.arg1;
                // Core size 0, maximum 1 and zero keep-alive give one worker thread for the
                // loader, which ends as soon as it is idle.
                ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue());
                threadPoolExecutor.execute(new a_2(2, context));
                return;
            case 7:
                AppStartTrace appStartTrace = (AppStartTrace) this.arg1;
                // Assigning H inside this block means later runs on the same instance skip it
                // while H stays non-null, so the metrics below are built at most once per such
                // period.
                if (appStartTrace.H == null) {
                    appStartTrace.t.getClass();
                    appStartTrace.H = new yb.j_2();
                    zb.m.a_2 traceBuilder = appStartTrace.v;
                    zb.m.a_2 drawMetric = zb.m.Z();
                    drawMetric.A("_experiment_onDrawFoQ");
                    drawMetric.y(appStartTrace.c().r);
                    yb.j_2 startTime = appStartTrace.c();
                    yb.j_2 drawTime = appStartTrace.H;
                    startTime.getClass();
                    // The duration is the difference of the s fields of H and the start time from
                    // c(); start s 1,000 and draw s 251,000 give 250,000.
                    drawMetric.z(drawTime.s - startTime.s);
                    traceBuilder.w(drawMetric.r());
                    // The class-load metric is added only when y is set, with its duration taken
                    // as a() minus c() by the same s difference.
                    if (appStartTrace.y != null) {
                        zb.m.a_2 classLoadBuilder = appStartTrace.v;
                        zb.m.a_2 classLoadMetric = zb.m.Z();
                        classLoadMetric.A("_experiment_procStart_to_classLoad");
                        classLoadMetric.y(appStartTrace.c().r);
                        yb.j_2 processStart = appStartTrace.c();
                        yb.j_2 classLoadTime = appStartTrace.a();
                        processStart.getClass();
                        classLoadMetric.z(classLoadTime.s - processStart.s);
                        classLoadBuilder.w(classLoadMetric.r());
                    }
                    tc.r_2.a_2 attributesBuilder = appStartTrace.v;
                    // The boolean M is stored as the string true or false, and the counter K is
                    // stored under onDrawCount.
                    String str = appStartTrace.M ? "true" : "false";
                    attributesBuilder.getClass();
                    attributesBuilder.t();
                    zb.m.K((zb.m) attributesBuilder.s).put("systemDeterminedForeground", str);
                    appStartTrace.v.x("onDrawCount", appStartTrace.K);
                    tc.r_2.a_2 sessionBuilder = appStartTrace.v;
                    zb.k session = appStartTrace.I.a();
                    sessionBuilder.t();
                    zb.m.L((zb.m) sessionBuilder.s, session);
                    appStartTrace.e(appStartTrace.v);
                    return;
                }
                return;
            case 8:
                xb.d_2 manager = (xb.d_2) this.arg1;
                // Fills the manager's context, package name, config, rate limiter and state
                // monitor first, because later steps read A, F and B.
                x9.e_2 firebaseApp = manager.u_2;
                firebaseApp.a();
                manager.A = firebaseApp.a;
                manager.F = manager.A.getPackageName();
                manager.B = pb.a_2.e();
                Context context2 = manager.A;
                TimeUnit timeUnit = TimeUnit.MINUTES;
                manager.C = new c_2(context2, new yb.g_2(100, 1, timeUnit));
                manager.D = ob.a_2.a();
                Object transportDefault = xb.a_2.d;
                fb.b_2<v5.g_2> transportProvider = manager.x;
                pb.a_2 config = manager.B;
                config.getClass();
                pb.f_2 logSourceFlag;
                // Lazily create the shared flag instance
                synchronized (pb.f_2.class) {
                    if (pb.f_2.a == null) {
                        pb.f_2.a = new pb.f_2();
                    }
                    logSourceFlag = pb.f_2.a;
                }
                String logSource;
                // When nb.a_2.a is set, the source is fixed to FIREPERF and remote config is not
                // read.
                if (nb.a_2.a) {
                    logSourceFlag.getClass();
                    logSource = "FIREPERF";
                } else {
                    logSourceFlag.getClass();
                    // The remote fpr_log_source value defaults to -1 and is looked up in pb.f_2.b;
                    // a mapped non-null name is used and saved under the LogSourceName key, while
                    // an unmapped id or a null name falls back to the value from config.d, or
                    // FIREPERF if that has none.
                    long longValue = config.a.getRemoteConfigValueOrDefault("fpr_log_source", -1L).longValue();
                    Map<Long, String> map = pb.f_2.b;
                    if (map.containsKey(Long.valueOf(longValue))) {
                        logSource = map.get(Long.valueOf(longValue));
                        if (logSource != null) {
                            config.c.e("com.google.firebase.perf.LogSourceName", logSource);
                        } else {
                            yb.e_2<String> storedLogSource = config.d(logSourceFlag);
                            logSource = storedLogSource.b() ? storedLogSource.a() : "FIREPERF";
                        }
                    } else {
                        yb.e_2<String> storedLogSource = config.d(logSourceFlag);
                        logSource = storedLogSource.b() ? storedLogSource.a() : "FIREPERF";
                    }
                }
                // The transport is built only after the log source has been settled by the
                // branches above.
                manager.y = new xb.a_2(transportProvider, logSource);
                ob.a_2 stateMonitor = manager.D;
                // The weak reference to J is added while holding the lock on w, so the add is
                // serialized with any other code that synchronizes on that list.
                WeakReference weakReference = new WeakReference(xb.d_2.J);
                synchronized (stateMonitor.w) {
                    stateMonitor.w.add(weakReference);
                }
                // Builds the application info in order: the app id from the app options, then
                // Android info with the package name, a call to H, and the version name.
                zb.c_2.a_2 infoBuilder = zb.c_2.R();
                manager.E = infoBuilder;
                x9.e_2 firebaseApp2 = manager.u_2;
                firebaseApp2.a();
                String appId = firebaseApp2.c.b;
                infoBuilder.t();
                zb.c_2.G(infoBuilder.s, appId);
                tc.r_2.a_2 androidInfo = zb.a_2.M();
                String packageName = manager.F;
                androidInfo.t();
                zb.a_2.G((zb.a_2) androidInfo.s, packageName);
                androidInfo.t();
                zb.a_2.H((zb.a_2) androidInfo.s);
                Context context3 = manager.A;
                String versionName;
                try {
                    versionName = context3.getPackageManager().getPackageInfo(context3.getPackageName(), 0).versionName;
                    if (versionName == null) {
                        versionName = "";
                    }
                } catch (PackageManager.NameNotFoundException unused) {
                    versionName = "";
                }
                androidInfo.t();
                zb.a_2.I((zb.a_2) androidInfo.s, versionName);
                infoBuilder.t();
                zb.c_2.K(infoBuilder.s, (zb.a_2) androidInfo.r());
                manager.t.set(true);
                // Dispatch everything queued before initialization finished
                while (!manager.s.isEmpty()) {
                    // A null from poll is skipped rather than wrapped, and each non-null entry is
                    // executed on z as its own PendingTaskRunnable of type 8.
                    xb.b_2 pending = (xb.b_2) manager.s.poll();
                    if (pending != null) {
                        manager.z.execute(new PendingTaskRunnable(manager, 8, pending));
                    }
                }
                return;
            case 9:
                LanguageSelectionActivity languageSelectionActivity = (LanguageSelectionActivity) this.arg1;
                li.j_2.f("this$0", languageSelectionActivity);
                languageSelectionActivity.resumeExitPending = false;
                return;
            default:
                File file = (File) this.arg1;
                o0_2 defaultInstance = p2_2.a;
                // listFiles returns null when file is not a directory or cannot be listed, and
                // then nothing is deleted.
                File[] listFiles = file.listFiles();
                if (listFiles != null) {
                    // Delete entries older than five minutes before the reference time
                    for (File file2 : listFiles) {
                        // With p2_2.f at 1,000,000 ms the cutoff is 700,000, so a file modified at
                        // 650,000 is deleted and one at 800,000 is kept.
                        if (file2.lastModified() < p2_2.f - TimeUnit.MINUTES.toMillis(5)) {
                            bh.a_2.t(file2);
                        }
                    }
                    return;
                }
                return;
        }
    }

    public DispatchRunnable2(int type, Object arg1) {
        this.type = type;
        this.arg1 = arg1;
    }
}
