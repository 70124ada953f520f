/*
 * Bundles two captured objects into one adapter that implements several single-method callback
 * interfaces. Each method casts the fields to the types its caller expects and delegates. What
 * arg1 and arg2 must hold therefore depends on which interface the instance is handed to. A
 * mismatched pair fails with ClassCastException only when that method is called.
 */
package app.tasks;

import ai.geemee.sdk.code.u2bcu2bdu2bfu2c8;
import ai.geemee.sdk.code.u2c8;
import ai.geemee.web.BaseWebController;

import android.database.sqlite.SQLiteDatabase;

import io.sentry.util.c_2;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

import vh.d1_2;
import vh.e1_2;
import vh.h2;

import w7.a_2;

/** Adapts two captured arguments to several callback interfaces. */
public final class CallbackAdapter implements u2c8.u2bb, f6.t_2.a_2, a_2, c_2.a_2, d1_2.b_2, h2 {
    public final Object arg1;
    public final Object arg2;

    @Override
    public final Object f() {
        e1_2 reader = (e1_2) this.arg2;
        Number number;
        // Try the narrowest numeric type first
        try {
            // If nextInt throws, nextDouble is tried, and only if that also throws is nextLong
            // tried; an exception from nextLong propagates to the caller.
            number = reader.nextInt();
        } catch (Exception e) {
            try {
                number = reader.nextDouble();
            } catch (Exception e1) {
                number = reader.nextLong();
            }
        }
        return number;
    }

    @Override
    public final void h(io.sentry.e_2 scope) {
        vh.v0_2 transaction = (vh.v0_2) this.arg2;
        // The listener given to G is built from the captured transaction, the constant 5 and the
        // same scope instance that receives it.
        scope.G(new e6.i_2(transaction, 5, scope));
    }

    @Override
    public final Object i(w7.i_2 task) {
        // Delegates with a fixed 0L as the first argument, followed by the incoming task and the
        // captured map.
        return ((com.google.firebase.remoteconfig.internal.b_2) this.arg1).b(0L, task, (Map) this.arg2);
    }

    @Override
    public final void accept(Object obj) {
        vh.t_2.d((vh.t_2) this.arg1, (File) this.arg2, (io.sentry.hints.k) obj);
    }

    @Override
    public final void ʻ(JSONObject jSONObject) {
        u2bcu2bdu2bfu2c8.ʻ((BaseWebController) this.arg1, (String) this.arg2, jSONObject);
    }

    @Override
    public final Object apply(Object obj) {
        f6.t_2 store = (f6.t_2) this.arg1;
        y5.s_2 transportContext = (y5.s_2) this.arg2;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        // F resolves an id for the transport context; when it yields null, no query runs and the
        // answer is FALSE, and LIMIT 1 below stops the query at the first matching row.
        Long contextId = f6.t_2.F(database, transportContext);
        // True when at least one event exists for the context
        return contextId == null ? Boolean.FALSE
                : (Boolean) f6.t_2.V(store.q()
                .rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{contextId.toString()}),
                new b.c_2(2));
    }

    public CallbackAdapter(Object arg1, Object arg2) {
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
}
