/*
 * Adapts one object to several callback interfaces, each method casting the shared target to the
 * type it expects. The kind field picks the branch inside i() and onSuccess(), so a given kind and
 * target pair is only valid with those methods. The branches inject IME content into a view,
 * refresh a news list, copy a span value, apply activated Remote Config results, close a web
 * activity and forward success values.
 */
package app.core;

import ai.geemee.web.activity.CustomWebViewActivity;
import ai.geemee.web.view.OnCloseBtnClickListener;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputContentInfo;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.perf.config.RemoteConfigManager;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import app.tasks.DispatchRunnable;

import news.ui.NewsListFragment;

import org.json.JSONArray;
import org.json.JSONException;

import vh.h2;

import la.n0;

public final class CallbackAdapter implements w7.f_2, OnCloseBtnClickListener, g1.e_2, w7.a_2, SwipeRefreshLayout.OnRefreshListener, h2 {
    /**
     * Values used here are 0 and 1 in onSuccess and 3 in i(); any other value takes the default
     * branch. A target that does not match the chosen branch fails with ClassCastException at the
     * cast.
     */
    public final int kind;
    public final Object target;

    public CallbackAdapter(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    public boolean a(g1.f_2 contentInfoHolder, int i, Bundle bundle) {
        boolean z;
        View view = (View) this.target;
        int sdkInt = Build.VERSION.SDK_INT;
        // On API 25 and above with flag bit 1 set, the permission request must succeed first; if
        // it throws, nothing is inserted and false is returned.
        if (sdkInt >= 25 && (i & 1) != 0) {
            try {
                contentInfoHolder.a.d();
            } catch (Exception e) {
                b7.b_2.R("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            InputContentInfo inputContentInfo = (InputContentInfo) contentInfoHolder.a.f();
            // A null bundle gets a fresh one, and a supplied one is copied, so the caller's Bundle
            // never receives the extra key.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo);
        }
        ClipData clipData = new ClipData(contentInfoHolder.a.b(), new ClipData.Item(contentInfoHolder.a.c()));
        d1.c_2.b_2 contentBuilder;
        // Both builders get the same clip and the same constant 2; only the class differs at API
        // 31.
        if (sdkInt >= 31) {
            contentBuilder = new d1.c_2.a_2(clipData, 2);
        } else {
            contentBuilder = new d1.c_2.c_3(clipData, 2);
        }
        contentBuilder.a(contentInfoHolder.a.e());
        contentBuilder.setExtras(bundle);
        // Returns true only when d1.e0_2.g gives null for the built payload.
        z = d1.e0_2.g(view, contentBuilder.build()) == null;
        return z;
    }

    @Override
    public void onRefresh() {
        NewsListFragment newsListFragment = (NewsListFragment) this.target;
        int i = NewsListFragment.DEFAULT_PAGE;
        li.j_2.f("this$0", newsListFragment);
        newsListFragment.refreshNews();
    }

    @Override
    public void h(io.sentry.e_2 span) {
        li.u transaction = (li.u) this.target;
        li.j_2.f("$transaction", transaction);
        li.j_2.f("it", span);
        // Copies span.k() into the transaction's field r.
        transaction.r = span.k();
    }

    @Override
    public Object i(w7.i_2 event) {
        switch (this.kind) {
            case 3:
                w7.j_2 taskCallback = (w7.j_2) this.target;
                ExecutorService executorService = n0.a;
                // Three outcomes: when o() is true, k() goes to b(); otherwise a non-null j() goes
                // to a(); otherwise nothing is called. Every path returns null.
                if (event.o()) {
                    taskCallback.b(event.k());
                    return null;
                } else if (event.j() == null) {
                    return null;
                } else {
                    taskCallback.a(event.j());
                    return null;
                }
            default:
                bc.d_2 configManager = (bc.d_2) this.target;
                configManager.getClass();
                // Returns TRUE when o() is true and FALSE otherwise, changing nothing on the FALSE
                // path.
                if (event.o()) {
                    cc.d_2 configCache = configManager.c;
                    // Each object is changed under its own lock, and the cache field is reset
                    // before the stored file is deleted.
                    synchronized (configCache) {
                        configCache.c = w7.l_2.e(null);
                    }
                    cc.j_2 configStorage = configCache.b;
                    synchronized (configStorage) {
                        configStorage.a.deleteFile(configStorage.b);
                    }
                    cc.e_2 configResponse = (cc.e_2) event.k();
                    // A null response is only logged, and TRUE is still returned.
                    if (configResponse != null) {
                        JSONArray experiments = configResponse.d;
                        // Experiments are forwarded only when field a is non-null. Parse and
                        // update failures are logged and do not stop rollouts from being
                        // published.
                        if (configManager.a != null) {
                            try {
                                if (false) {
                                    throw (JSONException) null;
                                }
                                if (false) {
                                    throw (y9.a_2) null;
                                }
                                ArrayList experimentList = bc.d_2.f(experiments);
                                configManager.a.c(experimentList);
                            } catch (JSONException e) {
                                b7.b_2.y("FirebaseRemoteConfig", "Could not parse ABT experiments from the JSON response.", e);
                            } catch (y9.a_2 e2) {
                                b7.b_2.R("FirebaseRemoteConfig", "Could not update ABT experiments.", e2);
                            }
                        }
                        dc.c_2 rolloutsHandler = configManager.k;
                        rolloutsHandler.getClass();
                        try {
                            if (false) {
                                throw (bc.f_2) null;
                            }
                            fc.c_2 rolloutsState = rolloutsHandler.b.a(configResponse);
                            // Submits one DispatchRunnable per subscriber to executor c, each with
                            // 5 and the same state. If computing the state throws, no subscriber
                            // is called.
                            for (fc.f_2 subscriber : rolloutsHandler.d) {
                                rolloutsHandler.c.execute(new DispatchRunnable(subscriber, 5, rolloutsState));
                            }
                        } catch (bc.f_2 e3) {
                            b7.b_2.R("FirebaseRemoteConfig", "Exception publishing RolloutsState to subscribers. Continuing to listen for changes.", e3);
                        }
                    } else {
                        b7.b_2.x("FirebaseRemoteConfig", "Activated configs written to disk are null.");
                    }
                    return Boolean.TRUE;
                }
                return Boolean.FALSE;
        }
    }

    @Override
    public void closeActivity() {
        ((CustomWebViewActivity) this.target).finish();
    }

    @Override
    public void onSuccess(Object obj) {
        // Kinds 0 and 1 both pass obj to F. Any other kind requires obj to be a Boolean.
        switch (this.kind) {
            case 0:
                ki.l_2 callback = (ki.l_2) this.target;
                li.j_2.f("$tmp0", callback);
                callback.F(obj);
                return;
            case 1:
                ki.l_2 callback2 = (ki.l_2) this.target;
                OffersRepository offersRepository = OffersRepository.INSTANCE;
                li.j_2.f("$tmp0", callback2);
                callback2.F(obj);
                return;
            default:
                RemoteConfigManager.a((RemoteConfigManager) this.target, (Boolean) obj);
                return;
        }
    }
}
