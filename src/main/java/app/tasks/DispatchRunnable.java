/*
 * Runnable that carries a case number and one target object, and on run performs that case's
 * action on the target. The actions are SDK callbacks, view and activity updates, a startup trace
 * metric, writing an app start profiling config file, recovering a replay segment left on disk,
 * and scheduling a screenshot. Cases 7 and 8 do file I/O and hold most of the logic. Any throwable
 * from run, checked or not, is rethrown as is through sneakyThrow, so callers see the original
 * exception type rather than a wrapper.
 */
package app.tasks;

import ai.geemee.GeeMee;
import ai.geemee.sdk.code.u2bdu2beu2bf;
import ai.geemee.web.activity.CustomWebViewActivity;

import android.view.View;
import android.view.Window;

import app.core.a_2;

import com.google.firebase.perf.metrics.AppStartTrace;
import com.dalvovex.earn.money.ui.fraud_detection.activity.FraudDetectedActivity;

import d1.q1_2;

import io.sentry.SentryLevel;
import io.sentry.SentryOptions;
import io.sentry.android.replay.ReplayIntegration;
import io.sentry.android.replay.c_2;
import io.sentry.protocol.SentryId;
import io.sentry.protocol.a0_2;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.lang.ref.Reference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.future.z4_2;

import vh.n0;
import vh.o0_2;
import vh.p2_2;
import vh.w3_2;
import vh.x3_2;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run; 0 to 8 have their own cases and every other value falls to the
     * screenshot branch.
     */
    public final int id;
    /**
     * Cast in run to the type the chosen case expects, so a mismatched id and target raise
     * ClassCastException.
     */
    public final Object target;

    public DispatchRunnable(int i, Object obj) {
        this.id = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        try {
            switch (this.id) {
                case 0:
                    ((GeeMee.UCRewardPayoutCallback) this.target).onUCRewardPayoutSuccess();
                    return;
                case 1:
                    ((u2bdu2beu2bf) this.target).ʻʼʾ();
                    return;
                case 2:
                    CustomWebViewActivity.a((CustomWebViewActivity) this.target);
                    return;
                case 3: {
                    ArrayList transitioningViews = (ArrayList) this.target;
                    Intrinsics.f("$transitioningViews", transitioningViews);
                    androidx.fragment.app.k0_2.c(transitioningViews, 4);
                    return;
                }
                case 4: {
                    gb.e_2 component = (gb.e_2) this.target;
                    Object ignored = gb.e_2.m;
                    component.b(false);
                    return;
                }
                case 5: {
                    AppStartTrace appStartTrace = (AppStartTrace) this.target;
                    // Only the first run sets F and reports the metric; later runs find F set and
                    // do nothing.
                    if (appStartTrace.F == null) {
                        appStartTrace.t.getClass();
                        appStartTrace.F = new yb.j_2();
                        zb.m.a_2 traceMetric = appStartTrace.v;
                        traceMetric.y(appStartTrace.c().r);
                        yb.j_2 startTimer = appStartTrace.c();
                        // The reported duration is the end timer's s minus the start timer's s;
                        // values 1500 and 1200 give 300.
                        traceMetric.z(appStartTrace.F.s - startTimer.s);
                        appStartTrace.e(traceMetric);
                    }
                    return;
                }
                case 6: {
                    FraudDetectedActivity fraudDetectedActivity = (FraudDetectedActivity) this.target;
                    Intrinsics.f("this$0", fraudDetectedActivity);
                    fraudDetectedActivity.backPressedOnce = false;
                    return;
                }
                case 7: {
                    SentryOptions options = (SentryOptions) this.target;
                    o0_2 ignored = p2_2.a;
                    String cacheDirPathWithoutDsn = options.getCacheDirPathWithoutDsn();
                    // Without a cache directory there is nowhere to place the config file, so the
                    // task ends at once.
                    if (cacheDirPathWithoutDsn == null) {
                        return;
                    }
                    File file = new File(cacheDirPathWithoutDsn, "app_start_profiling_config");
                    try {
                        // This runs before any option check, so it happens even when app start
                        // profiling is disabled.
                        a_2.t(file);
                        if (!options.isEnableAppStartProfiling()) {
                            return;
                        }
                        if (!options.isTracingEnabled()) {
                            options.getLogger().g(SentryLevel.INFO, "Tracing is disabled and app start profiling will not start.");
                            return;
                        }
                        // createNewFile returns false when the file already exists, and then
                        // nothing is written.
                        if (!file.createNewFile()) {
                            return;
                        }
                        // A sampling decision for an app.launch transaction is made now with a
                        // fresh random value and serialized together with the options.
                        x3_2 transactionContext = new x3_2("app.launch", a0_2.CUSTOM, "profile", null);
                        Double randomValue = io.sentry.util.k.a().c();
                        w3_2 samplingDecision = options.getInternalTracesSampler().a(new z4_2(transactionContext, randomValue));
                        io.sentry.m profilingOptions = new io.sentry.m(options, samplingDecision);
                        // try-with-resources closes the writer and the stream even when
                        // serialization throws.
                        try (FileOutputStream fileOutputStream = new FileOutputStream(file);
                             BufferedWriter bufferedWriter = new BufferedWriter(new OutputStreamWriter(fileOutputStream, p2_2.e))) {
                            options.getSerializer().f(profilingOptions, bufferedWriter);
                        }
                        return;
                    } catch (Throwable th) {
                        // Every failure in this block, I/O included, is logged at ERROR and not
                        // rethrown.
                        options.getLogger().e(SentryLevel.ERROR, "Unable to create app start profiling config file. ", th);
                        return;
                    }
                }
                case 8: {
                    ReplayIntegration replayIntegration = (ReplayIntegration) this.target;
                    Intrinsics.f("this$0", replayIntegration);
                    SentryOptions scopeOptions = replayIntegration.t;
                    if (scopeOptions == null) {
                        Intrinsics.l("options");
                        throw null;
                    }
                    // The replay id stored in the scope cache; when it is absent, V gets an empty
                    // string and nothing else happens.
                    String str = (String) io.sentry.cache.b_2.c(scopeOptions, ".scope-cache", "replay.json", String.class, null);
                    if (str == null) {
                        replayIntegration.V("");
                        return;
                    }
                    SentryId replayId = new SentryId(str);
                    // An id equal to SentryId.s is handled the same way as a missing one.
                    if (Intrinsics.a(replayId, SentryId.s)) {
                        replayIntegration.V("");
                        return;
                    }
                    SentryOptions replayOptions = replayIntegration.t;
                    c_2 lastSegment = null;
                    if (replayOptions == null) {
                        Intrinsics.l("options");
                        throw null;
                    }
                    File replayDir = io.sentry.android.replay.h.a_2.a(replayOptions, replayId);
                    File segmentFile = new File(replayDir, ".ongoing_segment");
                    // Without the .ongoing_segment file, a_2.t is applied to the replay directory
                    // and lastSegment stays null.
                    if (!segmentFile.exists()) {
                        replayOptions.getLogger().g(SentryLevel.DEBUG, "No ongoing segment found for replay: %s", replayId);
                        a_2.t(replayDir);
                    } else {
                        LinkedHashMap values = new LinkedHashMap();
                        Charset charset = si.a_2.b;
                        FileInputStream fileInputStream = new FileInputStream(segmentFile);
                        InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream, charset);
                        BufferedReader bufferedReader = (Object) inputStreamReader instanceof BufferedReader ? (BufferedReader) (Object) inputStreamReader : new BufferedReader(inputStreamReader, 8192);
                        // Each line of the segment file is a key=value pair
                        Throwable readError = null;
                        try {
                            ri.d_2 lines = new ii.b_2(bufferedReader);
                            if (!(lines instanceof ri.a_2)) {
                                lines = new ri.a_2(lines);
                            }
                            Iterator it = lines.iterator();
                            while (it.hasNext()) {
                                List parts = si.m.i0((String) it.next(), new String[]{"="}, 2, 2);
                                // Parts 0 and 1 become a map entry, and a key repeated later in
                                // the file overwrites the earlier value.
                                values.put((String) parts.get(0), (String) parts.get(1));
                            }
                        } catch (Throwable th) {
                            // Keeping the error lets h receive it while closing the reader in
                            // finally; the error is still rethrown.
                            readError = th;
                            throw th;
                        } finally {
                            af.d_2.h(bufferedReader, readError);
                        }
                        String heightValue = (String) values.get("config.height");
                        // Each config value stays null when its key is absent, and any null here
                        // makes the check below reject the segment.
                        Integer height = heightValue != null ? si.h.F(heightValue) : null;
                        String widthValue = (String) values.get("config.width");
                        Integer width = widthValue != null ? si.h.F(widthValue) : null;
                        String frameRateValue = (String) values.get("config.frame-rate");
                        Integer frameRate = frameRateValue != null ? si.h.F(frameRateValue) : null;
                        String bitRateValue = (String) values.get("config.bit-rate");
                        Integer bitRate = bitRateValue != null ? si.h.F(bitRateValue) : null;
                        String segmentIdValue = (String) values.get("segment.id");
                        Integer segmentId = segmentIdValue != null ? si.h.F(segmentIdValue) : null;
                        Date timestamp = null;
                        try {
                            String timestampValue = (String) values.get("segment.timestamp");
                            if (timestampValue == null) {
                                timestampValue = "";
                            }
                            // A missing timestamp is parsed as an empty string; any throwable from
                            // parsing is swallowed and leaves timestamp null.
                            timestamp = q1_2.o(timestampValue);
                        } catch (Throwable unused) {
                        }
                        io.sentry.w_2.b_2 replayType = null;
                        try {
                            String replayTypeValue = (String) values.get("replay.type");
                            if (replayTypeValue == null) {
                                replayTypeValue = "";
                            }
                            // valueOf throws for an empty or unknown name; the throwable is caught
                            // and leaves replayType null.
                            replayType = io.sentry.w_2.b_2.valueOf(replayTypeValue);
                        } catch (Throwable unused2) {
                        }
                        // Any missing value, or a segment id of -1, rejects the segment: a_2.t is
                        // applied to the replay directory and lastSegment stays null.
                        if (height == null || width == null || frameRate == null || bitRate == null || segmentId == null || segmentId.intValue() == -1 || timestamp == null || replayType == null) {
                            replayOptions.getLogger().g(SentryLevel.DEBUG, "Incorrect segment values found for replay: %s, deleting the replay", replayId);
                            a_2.t(replayDir);
                        } else {
                            io.sentry.android.replay.u recorderConfig = new io.sentry.android.replay.u(width.intValue(), height.intValue(), 1.0f, 1.0f, frameRate.intValue(), bitRate.intValue());
                            io.sentry.android.replay.h replayCache = new io.sentry.android.replay.h(replayOptions, replayId);
                            File cacheDir = replayCache.h();
                            if (cacheDir != null) {
                                // The array returned by listFiles is discarded; frames are read
                                // from replayCache.y afterwards, and an empty y rejects the replay
                                // below.
                                cacheDir.listFiles(new io.sentry.android.replay.e_2(replayCache));
                            }
                            if (replayCache.y.isEmpty()) {
                                replayOptions.getLogger().g(SentryLevel.DEBUG, "No frames found for replay: %s, deleting the replay", replayId);
                                a_2.t(replayDir);
                            } else {
                                ArrayList frames = replayCache.y;
                                if (frames.size() > 1) {
                                    // Frames are sorted with f_2 only when there are at least two.
                                    yh.k.P(frames, new io.sentry.android.replay.f_2());
                                }
                                // SESSION replays continue from the stored segment id; every other
                                // type starts at 0 and takes its start time from the first cached
                                // frame instead of the stored timestamp.
                                int startSegmentId = replayType == io.sentry.w_2.b_2.SESSION ? segmentId.intValue() : 0;
                                if (replayType != io.sentry.w_2.b_2.SESSION) {
                                    io.sentry.android.replay.j_2 firstFrame = (io.sentry.android.replay.j_2) yh.p_2.U(replayCache.y);
                                    timestamp = q1_2.n(firstFrame.b_4);
                                    Intrinsics.e("{\n                // in ….timestamp)\n            }", timestamp);
                                }
                                io.sentry.android.replay.j_2 lastFrame = (io.sentry.android.replay.j_2) yh.p_2.Z(replayCache.y);
                                long duration = lastFrame.b_4 - timestamp.getTime();
                                int frameRateInt = frameRate.intValue();
                                // Duration runs from the start time to the last frame's b_4, plus
                                // one frame interval by integer division. A start of 10000, a last
                                // frame at 12000 and a frame rate of 4 give 2000 + 250 = 2250. A
                                // frame rate of 0 throws ArithmeticException.
                                duration = (1000 / frameRateInt) + duration;
                                String recordingValue = (String) values.get("replay.recording");
                                // The default yh.r_2.r is kept when there is no recording value,
                                // and it is restored when the deserialized recording or its s list
                                // is null.
                                Iterable recordingEvents = yh.r_2.r;
                                if (recordingValue != null) {
                                    StringReader stringReader = new StringReader(recordingValue);
                                    io.sentry.j_2 recording = (io.sentry.j_2) replayOptions.getSerializer().b(stringReader, io.sentry.j_2.class);
                                    if ((recording != null ? recording.s : null) != null) {
                                        List payload = recording.s;
                                        Intrinsics.c(payload);
                                        recordingEvents = new LinkedList(payload);
                                    } else {
                                        recordingEvents = null;
                                    }
                                    if (recordingEvents == null) {
                                        recordingEvents = yh.r_2.r;
                                    }
                                }
                                String screenAtStart = (String) values.get("replay.screen-at-start");
                                // The segment keeps the recording events after yh.p_2.d0 has
                                // processed them with a g_2 instance.
                                lastSegment = new c_2(recorderConfig, replayCache, timestamp, startSegmentId, duration, replayType, screenAtStart, yh.p_2.d0(recordingEvents, new io.sentry.android.replay.g_2()));
                            }
                        }
                    }
                    // Every rejection path above leaves lastSegment null, and V then gets an empty
                    // string, as when no id was stored.
                    if (lastSegment == null) {
                        replayIntegration.V("");
                        return;
                    }
                    SentryOptions breadcrumbOptions = replayIntegration.t;
                    if (breadcrumbOptions == null) {
                        Intrinsics.l("options");
                        throw null;
                    }
                    Object breadcrumbsObject = io.sentry.cache.b_2.c(breadcrumbOptions, ".scope-cache", "breadcrumbs.json", List.class, new io.sentry.a_2.a_3());
                    // A cached value that is not a List is passed on as null breadcrumbs.
                    List breadcrumbs = breadcrumbsObject instanceof List ? (List) breadcrumbsObject : null;
                    n0 hub = replayIntegration.u_2;
                    SentryOptions strategyOptions = replayIntegration.t;
                    if (strategyOptions == null) {
                        Intrinsics.l("options");
                        throw null;
                    }
                    long segmentDuration = lastSegment.e;
                    Date segmentTimestamp = lastSegment.c;
                    int segmentNumber = lastSegment.d_4;
                    io.sentry.android.replay.u config = lastSegment.a;
                    // The replay is built from the recovered segment's config, timing, type and
                    // start screen, plus a fresh copy of its recording events.
                    io.sentry.android.replay.capture.s_2.b_2 strategyResult = io.sentry.android.replay.capture.s_2.a_2.a(hub, strategyOptions, segmentDuration, segmentTimestamp, replayId, segmentNumber, config.b_4, config.a, lastSegment.f, lastSegment.b_4, config.e, config.f, lastSegment.g, breadcrumbs, new LinkedList(lastSegment.h));
                    // Only an a_2 result is sent, and only when the hub is non-null; hint.g
                    // carries that result's b_4 along with the event.
                    if (strategyResult instanceof io.sentry.android.replay.capture.s_2.b_2.a_2) {
                        vh.y_2 hint = io.sentry.util.c_2.a(new ReplayIntegration.a_2());
                        io.sentry.android.replay.capture.s_2.b_2.a_2 createdSegment = (io.sentry.android.replay.capture.s_2.b_2.a_2) strategyResult;
                        n0 currentHub = replayIntegration.u_2;
                        createdSegment.getClass();
                        if (currentHub != null) {
                            io.sentry.w_2 replayEvent = createdSegment.a;
                            hint.g = createdSegment.b_4;
                            xh.l_2 unit = xh.l_2.a;
                            currentHub.s(replayEvent, hint);
                        }
                    }
                    // Reached only after a segment was recovered, whether or not it was sent; V
                    // gets the stored id here and an empty string on each earlier exit.
                    replayIntegration.V(str);
                    return;
                }
                default: {
                    io.sentry.android.replay.x_2 recorderOwner = (io.sentry.android.replay.x_2) this.target;
                    Intrinsics.f("this$0", recorderOwner);
                    io.sentry.android.replay.s_2 screenshotRecorder = recorderOwner.y;
                    // When no recorder has been set there is nothing to capture.
                    if (screenshotRecorder == null) {
                        return;
                    }
                    // While D is false the recorder counts as paused, and no frame is produced or
                    // repeated.
                    if (!screenshotRecorder.D.get()) {
                        screenshotRecorder.s.getLogger().g(SentryLevel.DEBUG, "ScreenshotRecorder is paused, not capturing screenshot");
                        return;
                    }
                    // With C false and E true, the last frame z is handed to the listener v again
                    // instead of taking a new screenshot.
                    if (!screenshotRecorder.C.get() && screenshotRecorder.E.get()) {
                        screenshotRecorder.s.getLogger().g(SentryLevel.DEBUG, "Content hasn't changed, repeating last known frame");
                        io.sentry.android.replay.t_2 frameListener = screenshotRecorder.v;
                        if (frameListener != null) {
                            frameListener.J(screenshotRecorder.z);
                            return;
                        }
                        return;
                    }
                    Reference reference = screenshotRecorder.w;
                    View view = reference != null ? (View) reference.get() : null;
                    // A missing, zero-sized or hidden root view skips the capture.
                    if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0 || !view.isShown()) {
                        screenshotRecorder.s.getLogger().g(SentryLevel.DEBUG, "Root view is invalid, not capturing screenshot");
                        return;
                    }
                    Window window = a_2.y(view);
                    if (window == null) {
                        screenshotRecorder.s.getLogger().g(SentryLevel.DEBUG, "Window is invalid, not capturing screenshot");
                        return;
                    }
                    io.sentry.android.replay.util.d_2 mainHandler = screenshotRecorder.t;
                    // The capture runs as case 4 of TripleArgRunnable posted to the handler in t,
                    // so this branch only checks state and schedules the work.
                    TripleArgRunnable captureTask = new TripleArgRunnable(screenshotRecorder, window, view, 4);
                    mainHandler.getClass();
                    mainHandler.a.post(captureTask);
                    return;
                }
            }
        } catch (Throwable throwable) {
            // The original throwable leaves run without a wrapper, checked exceptions included.
            throw sneakyThrow(throwable);
        }
    }

    // Lets checked exceptions leave run() unchanged
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is erased at run time, so the throwable is thrown as is; the
        // RuntimeException return type only lets the caller write throw.
        throw (T) throwable;
    }
}
