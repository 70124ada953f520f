/*
 * Lets one object stand in for many single-method callback interfaces. The constructor stores a
 * kind and a target, and each interface method casts target to the type it needs. b, h and accept
 * branch on kind; the other methods ignore kind and serve one use each: forwarding to the target,
 * reading a fragment result, persisting and queueing a topic operation, or running SQL against a
 * supplied database. If a method is called on an instance built for a different target type, it
 * throws ClassCastException.
 */
package app.tasks;

import ai.geemee.sdk.code.u2bbu2c8;
import ai.geemee.sdk.code.u2bcu2bdu2c9;
import ai.geemee.sdk.code.u2bdu2beu2bf;
import ai.geemee.web.view.OnCloseBtnClickListener;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.f0_2;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.actions.GestureScopeCallback;
import app.games.GamesViewModel;
import app.offers.OfferListFragment;

import app.core.l0_2;

import com.google.firebase.messaging.FirebaseMessaging;
import com.dalvovex.earn.money.model.Vote;
import com.dalvovex.earn.money.ui.games.fragment.GamesFragment;
import com.dalvovex.earn.money.ui.offer_details_v2.OfferDetailsV2Activity;

import io.sentry.SentryLevel;
import io.sentry.SentryOptions;
import io.sentry.util.c_2;

import ja.a_2;

import java.util.ArrayDeque;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.core2.g0_2;
import app.core2.i0_2;

import profile.ProfileFragment;
import profile2.ProfileViewModel;
import profile2.TotalSikkaEarnedCoroutine;
import profile2.UserProfileCoroutine;

import vh.h2;

/**
 * Adapter implementing several single-method callback interfaces.
 * {@link #target} carries the captured receiver; where a method serves more
 * than one use, {@link #kind} selects the body that runs.
 */
public final class MultiCallbackAdapter
        implements u2bcu2bdu2c9, OnCloseBtnClickListener, g6.b_2.a_2, f6.t_2.a_2, a_2, w7.h,
                   SwipeRefreshLayout.f_2, f0_2, io.sentry.util.f_2.a_2,
                   h2, c_2.a_2 {

    /**
     * Nothing is validated here; the kind must suit both the interface the instance is registered
     * as and the target's type.
     */
    public MultiCallbackAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public final int kind;
    public final Object target;

    // Refresh: resets paging and reloads the list or profile data.
    @Override
    public void b() {
        // Kind 7 refreshes games, kind 9 refreshes offers, and every other kind refreshes the
        // profile.
        switch (kind) {
            case 7: {
                GamesFragment fragment = (GamesFragment) target;
                int i = GamesFragment.INITIAL_STATE;
                li.j_2.f("this$0", fragment);
                // The load-more flag is cleared first so that a page load left in flight cannot
                // block the paging that the reload starts again.
                fragment.scrollListener.loading = false;
                GamesViewModel viewModel = fragment.getGamesViewModel();
                // The page is reset to 1 before loadGames so the reload starts from the first page
                // rather than continuing from the last one reached.
                viewModel.currentPage = 1;
                viewModel.gamesLiveData.j(new androidx.lifecycle.x_2<>().d());
                viewModel.loadGames();
                break;
            }
            case 9: {
                OfferListFragment fragment = (OfferListFragment) target;
                int i = OfferListFragment.STATE_NONE;
                li.j_2.f("this$0", fragment);
                fragment.loadMoreListener.loading = false;
                // The page is reset before loadOffers for the same reason as in the games branch.
                fragment.getViewModel().currentPage = 1;
                fragment.getViewModel().loadOffers();
                break;
            }
            default: {
                ProfileFragment profile = (ProfileFragment) target;
                int i = ProfileFragment.UNSET;
                li.j_2.f("this$0", profile);
                ProfileViewModel viewModel = profile.getViewModelInstance();
                // Both coroutines go to l0_2.z with the same null, 0 and 3 arguments; the second
                // is launched without waiting for the first.
                l0_2.z(b7.b_2.C(viewModel), null, 0, new UserProfileCoroutine(viewModel, null), 3);
                ProfileViewModel viewModel2 = profile.getViewModelInstance();
                l0_2.z(b7.b_2.C(viewModel2), null, 0, new TotalSikkaEarnedCoroutine(viewModel2, null), 3);
                break;
            }
        }
    }

    @Override
    public void i(Bundle attributionData) {
        ((ha.a_2) target).a.i(attributionData);
    }

    @Override
    public void ʻ(boolean success) {
        ((u2bbu2c8) target).ʻ(success);
    }

    @Override
    public void closeActivity() {
        ((u2bdu2beu2bf) target).ʼʾ();
    }

    // Fragment result: submits a downvote with the reason the user entered.
    @Override
    public void a(Bundle bundle, String key) {
        OfferDetailsV2Activity activity = (OfferDetailsV2Activity) target;
        int i = OfferDetailsV2Activity.DEFAULT_FLAG;
        li.j_2.f("this$0", activity);
        li.j_2.f("requestKey", key);
        // Any other request key, or a bundle without "reason_text", is ignored and no vote is
        // sent.
        if (li.j_2.a(key, "downvote_reason")
                && bundle.containsKey("reason_text")) {
            String packageName = activity.getViewModel().packageName.d();
            // With no package name there is no target for the vote, so the method returns
            // silently.
            if (packageName == null) return;
            activity.getViewModel().submitVote(
                    packageName, Vote.DOWNVOTE,
                    bundle.getString("reason_text"));
        }
    }

    @Override
    public Object d() {
        e6.p_2 states = (e6.p_2) target;
        // Every state returned by states.b.P() is passed to states.c.a with 1; an empty list does
        // nothing. The method always returns null.
        for (y5.s_2 state : (List<y5.s_2>) states.b.P()) {
            states.c.a(state, 1);
        }
        return null;
    }

    @Override
    public Object e() {
        return SentryOptions.d((SentryOptions) target);
    }

    // Queues a subscribe operation for the topic and returns a task completed once it is processed.
    @Override
    public w7.i_2 g(Object recaptchaClient) {
        String siteKey = (String) target;
        i0_2 client = (i0_2) recaptchaClient;
        com.google.firebase.messaging.a_2 store = FirebaseMessaging.o;
        client.getClass();
        // task.c holds the operation string built from "S" and the site key, and it is used both
        // for persistence and as the key for pending results.
        lb.f0_2 task = new lb.f0_2("S", siteKey);
        g0_2 topicsStore = client.h;
        synchronized (topicsStore) {
            lb.d0 queue = topicsStore.a;
            String operation = task.c;
            queue.getClass();
            // Empty operations are skipped, and so is any operation containing queue.c, because
            // MultiTaskRunnable kind 5 joins the stored entries with that separator.
            if (!TextUtils.isEmpty(operation) && !operation.contains(queue.c)) {
                synchronized (queue.d) {
                    // A write is scheduled on queue.e only when add reports a change. That write
                    // is MultiTaskRunnable kind 5, which rewrites the whole stored list.
                    if (queue.d.add(operation)) {
                        queue.e.execute(new MultiTaskRunnable(5, queue));
                    }
                }
            }
        }
        w7.j_2 tcs = new w7.j_2<>();
        synchronized (client.e) {
            String operation = task.c;
            ArrayDeque pending;
            // Repeated calls for the same operation share one deque, and each call appends its own
            // completion source.
            if (client.e.containsKey(operation)) {
                pending = (ArrayDeque) client.e.getOrDefault(operation, null);
            } else {
                pending = new ArrayDeque<>();
                client.e.put(operation, pending);
            }
            pending.add(tcs);
        }
        w7.y_2 queued = tcs.a;
        // client.e() is called only after tcs is in the deque, and the returned task is the one
        // tied to that source.
        client.e();
        return queued;
    }

    @Override
    public void h(io.sentry.e_2 envelope) {
        // Kind 12 stores envelope.u() in the reference, kind 13 passes a GestureScopeCallback for
        // the tracker to G, and any other kind passes capture.o() to envelope.e.
        switch (kind) {
            case 12:
                ((AtomicReference) target).set(envelope.u());
                break;
            case 13: {
                io.sentry.android.core.internal.gestures.c_2 tracker =
                        (io.sentry.android.core.internal.gestures.c_2) target;
                tracker.getClass();
                envelope.G(new GestureScopeCallback(tracker, envelope));
                break;
            }
            default: {
                io.sentry.android.replay.capture.p_2 capture =
                        (io.sentry.android.replay.capture.p_2) target;
                int i = io.sentry.android.replay.capture.p_2.x;
                li.j_2.f("this$0", capture);
                li.j_2.f("it", envelope);
                envelope.e(capture.o());
                break;
            }
        }
    }

    // Fires the disk flush hint, unless a transaction is still ongoing (kind 15).
    @Override
    public void accept(Object hint) {
        switch (kind) {
            case 15: {
                io.sentry.transport.b_2.b_3 dispatcher =
                        (io.sentry.transport.b_2.b_3) target;
                io.sentry.hints.f_2 h = (io.sentry.hints.f_2) hint;
                // The hint's b() is called only when f accepts the value; otherwise the hint is
                // left unfired and only a debug line is logged.
                if (h.f(dispatcher.r.a.r)) {
                    h.b();
                    dispatcher.this$0.t.getLogger().g(
                            SentryLevel.DEBUG, "Disk flush envelope fired");
                } else {
                    dispatcher.this$0.t.getLogger().g(
                            SentryLevel.DEBUG,
                            "Not firing envelope flush as there's an ongoing transaction");
                }
                break;
            }
            default: {
                io.sentry.transport.k transport =
                        (io.sentry.transport.k) target;
                io.sentry.hints.f_2 h = (io.sentry.hints.f_2) hint;
                transport.getClass();
                // Unlike kind 15, this branch fires the hint with no condition, then logs why.
                h.b();
                transport.s.getLogger().g(
                        SentryLevel.DEBUG,
                        "Disk flush envelope fired due to rate limit");
                break;
            }
        }
    }

    // Clears the dropped-event log and records the metrics upload time.
    @Override
    public Object apply(Object db) {
        f6.t_2 log = (f6.t_2) target;
        SQLiteDatabase database = (SQLiteDatabase) db;
        v5.b_2 logger = f6.t_2.w;
        log.getClass();
        android.database.sqlite.SQLiteStatement st1 =
                database.compileStatement("DELETE FROM log_event_dropped");
        // The delete runs before the update, and both run on the database passed in. The method
        // always returns null.
        st1.execute();
        android.database.sqlite.SQLiteStatement st2 =
                database.compileStatement(
                        "UPDATE global_log_event_state SET last_metrics_upload_ms="
                        + log.s.a());
        st2.execute();
        return null;
    }
}
