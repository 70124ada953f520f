/*
 * Runs one of twelve unrelated deferred actions as a Runnable, chosen by caseId when run()
 * executes, so one class can carry any of them onto an executor, handler or view queue. The
 * constructor stores an integer and two untyped arguments. run() casts first and second to the
 * types its branch expects, so each caseId must be paired with matching argument types or the cast
 * throws ClassCastException. The branches forward ad callbacks, load a WebView, apply fragment
 * effect states, feed a lazy set, prepare and send performance data, and send or store Sentry
 * data. Each branch returns after its one action, and nothing is kept between runs.
 */
package app.tasks;

import ai.geemee.GeeMee;
import ai.geemee.MediationCallback;
import ai.geemee.UCReward;
import ai.geemee.sdk.code.AdCallbackDispatcher;
import ai.geemee.web.utils.WebUtils;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.SpecialEffectsController;
import androidx.fragment.app.z0_2;

import com.google.firebase.perf.metrics.AppStartTrace;

import components.LazySet;

import dates.DateFormatter;

import envelope.SpotlightEnvelope;

import gauges.GaugeCollector;

import inject.Provider;

import io.sentry.Breadcrumb;
import io.sentry.SentryLevel;
import io.sentry.SentryOptions;
import io.sentry.SpotlightIntegration;
import io.sentry.android.ndk.NdkScopeObserver;
import io.sentry.cache.PersistingScopeObserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Collection;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import kotlin.jvm.internal.Intrinsics;

import logging.AndroidLogger;

import perf.ApplicationProcessState;
import perf.MetricReading;
import perf.TraceMetric;

import prefs.DeviceCacheManager;

import protobuf.GeneratedMessageLite;

import timing.Timer;

import transport.PendingPerfEvent;
import transport.TransportManager;

public final class CallbackTask implements Runnable {
    /**
     * Selects the branch in run(). Values 0 to 10 have their own case, and every other value,
     * negative ones included, runs the default breadcrumb write.
     */
    public final int caseId;
    public final Object first;
    public final Object second;

    /**
     * The argument order is the first object, then the case number, then the second object.
     */
    public CallbackTask(Object o1, int carIdGiven, Object ddep) {
        caseId = carIdGiven;
        first = o1;
        second = ddep;
    }

    @Override
    public final void run() {
        switch (caseId) {
            case 0:
                AdCallbackDispatcher.deliverUCRewards((GeeMee.QueryUCRewardsCallback) first, (UCReward) second);
                return;
            case 1:
                AdCallbackDispatcher.deliverInterstitialLoaded((MediationCallback) first, (String) second);
                return;
            case 2:
                WebUtils.load((WebView) first, (String) second);
                return;
            case 3: {
                SpecialEffectsController controller = (SpecialEffectsController) first;
                SpecialEffectsController.Operation operation =
                        (SpecialEffectsController.FragmentStateManagerOperation) second;
                Intrinsics.f("this$0", controller);
                Intrinsics.f("$operation", operation);
                // The final state is applied to the fragment's view only while the operation is
                // still held in the controller's b_4 collection; otherwise the task does nothing.
                if (controller.b_4.contains(operation)) {
                    int finalState = operation.a;
                    View mView = operation.c.mView;
                    Intrinsics.e("operation.fragment.mView", mView);
                    z0_2.a(finalState, mView);
                }
                return;
            }
            case 4: {
                LazySet lazySet = (LazySet) first;
                Provider provider = (Provider) second;
                // Locking on the set makes the null check and the add one step for other code that
                // synchronizes on the same LazySet. Before actualSet exists, the provider is
                // queued unresolved; after that, provider.get() is called at once and its value is
                // added directly.
                synchronized (lazySet) {
                    if (lazySet.actualSet == null) {
                        lazySet.providers.add(provider);
                    } else {
                        lazySet.actualSet.add(provider.get());
                    }
                }
                return;
            }
            case 5: {
                DeviceCacheManager cacheManager = (DeviceCacheManager) first;
                Context context = (Context) second;
                // The preferences are opened at most once: an existing handle is kept, and a null
                // context leaves the field null for a later attempt. Mode 0 is
                // Context.MODE_PRIVATE.
                if (cacheManager.sharedPref == null && context != null) {
                    cacheManager.sharedPref = context.getSharedPreferences("FirebasePerfSharedPrefs", 0);
                }
                return;
            }
            case 6: {
                AppStartTrace appStartTrace = (AppStartTrace) first;
                GeneratedMessageLite.Builder traceBuilder = (TraceMetric.Builder) second;
                // The builder is built only when the task runs, so anything set on it before then
                // is part of the TraceMetric.
                appStartTrace.s.c((TraceMetric) traceBuilder.build(), ApplicationProcessState.FOREGROUND_BACKGROUND);
                return;
            }
            case 7: {
                GaugeCollector detector = (GaugeCollector) first;
                Timer timer = (Timer) second;
                AndroidLogger logger = GaugeCollector.logger;
                // A null reading is dropped, so the readings collection only grows by real
                // samples.
                MetricReading reading = detector.collectReading(timer);
                if (reading != null) {
                    detector.readings.add(reading);
                }
                return;
            }
            case 8: {
                TransportManager transportManager = (TransportManager) first;
                PendingPerfEvent event = (PendingPerfEvent) second;
                AndroidLogger logger = TransportManager.logger;
                transportManager.getClass();
                // The pending event's builder is logged together with the application state that
                // was stored with it.
                transportManager.log(event.builder, event.appState);
                return;
            }
            case 9: {
                SpotlightIntegration integration = (SpotlightIntegration) first;
                SpotlightEnvelope envelope = (SpotlightEnvelope) second;
                integration.getClass();
                try {
                    // A configured spotlight URL wins; otherwise the flag io.sentry.util.i_2.a
                    // picks between the two fixed default addresses.
                    SentryOptions options = integration.r;
                    if (options == null) {
                        // This is thrown inside the outer try, so missing options are logged as a
                        // connection error instead of escaping run().
                        throw new IllegalArgumentException("SentryOptions are required to send envelopes.");
                    }
                    // Emulators reach the host machine through 10.0.2.2.
                    HttpURLConnection connection = SpotlightIntegration.d(options.getSpotlightConnectionUrl() != null
                            ? integration.r.getSpotlightConnectionUrl()
                            : io.sentry.util.i_2.a ? "http://10.0.2.2:8969/stream"
                            : "http://localhost:8969/stream");
                    // Resources close in reverse order, so the GZIP stream finishes and writes its
                    // trailer before the connection's output stream closes. A serializer failure
                    // is logged as a submission error, and the finally block still runs.
                    try (OutputStream outputStream = connection.getOutputStream();
                         OutputStream gzipOutputStream = new GZIPOutputStream(outputStream)) {
                        integration.r.getSerializer().a(envelope, gzipOutputStream);
                    } catch (Throwable anotherTh) {
                        integration.s.e(SentryLevel.ERROR,
                                "An exception occurred while submitting the envelope to the Sentry server.", anotherTh);
                    } finally {
                        // Reading the response code completes the request. If it throws, the debug
                        // log is skipped and the outer catch reports the exception as a connection
                        // error.
                        int responseCode = connection.getResponseCode();
                        integration.s.g(SentryLevel.DEBUG, "Envelope sent to spotlight: %d", responseCode);
                        try {
                            // The response stream is closed and any close failure is ignored;
                            // disconnect runs either way.
                            connection.getInputStream().close();
                        } catch (IOException ignored) {
                        } finally {
                            connection.disconnect();
                        }
                    }
                } catch (Exception anotherExc) {
                    integration.s.e(SentryLevel.ERROR,
                            "An exception occurred while creating the connection to spotlight.", anotherExc);
                }
                return;
            }
            case 10: {
                NdkScopeObserver bridge = (NdkScopeObserver) first;
                Breadcrumb breadcrumb = (Breadcrumb) second;
                bridge.getClass();
                SentryLevel level = breadcrumb.z;
                String dataJson = null;
                // Locale.ROOT keeps the lowercase name independent of the device language, so
                // ERROR becomes error. A missing level is passed on as null.
                String jsonLevel = level != null ? level.name().toLowerCase(Locale.ROOT) : null;
                String timestamp = DateFormatter.format(breadcrumb.k());
                try {
                    Map<String, Object> map = breadcrumb.w;
                    // Data is serialized only when present. An empty map or a serialization
                    // failure leaves dataJson null, and the breadcrumb is still forwarded.
                    if (!map.isEmpty()) {
                        dataJson = bridge.a.getSerializer().d(map);
                    }
                } catch (Throwable anotherTh) {
                    bridge.a.getLogger().d(SentryLevel.ERROR, anotherTh, "Breadcrumb data is not serializable.");
                }
                bridge.b.a(jsonLevel, breadcrumb.u, breadcrumb.x, breadcrumb.v, timestamp, dataJson);
                return;
            }
            default:
                ((PersistingScopeObserver) first).c("breadcrumbs.json", (Collection) second);
                return;
        }
    }
}
