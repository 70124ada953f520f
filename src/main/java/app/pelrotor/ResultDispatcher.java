/*
 * Routes a completed event to one of two targets chosen by kind.
 */
package app.pelrotor;

import app.core.CoroutineUtils;

import io.privonor.sdk.u;
import io.privonor.sdk.v0_2;

import java.time.format.DateTimeFormatter;

import ui.o_2;

import w7.f_2;
import w7.i_2;

public final class ResultDispatcher implements w7.d_2 {
    public final int kind;
    public final Object target;

    public ResultDispatcher(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void c(i_2 event) {
        // Kind 0 always delivers a value: the result's field a on success, or an empty String on
        // any failure.
        switch (this.kind) {
            case 0:
                o_2 responseTarget = (o_2) this.target;
                if (event.o()) {
                    CoroutineUtils.deliver(responseTarget, ((l6.a_2) event.k()).a);
                } else {
                    CoroutineUtils.deliver(responseTarget, new String());
                }
                return;
            default:
                f_2 successListener = (f_2) this.target;
                DateTimeFormatter dateTimeFormatter = v0_2.a;
                if (event.o()) {
                    successListener.onSuccess((l6.a_2) event.k());
                } else if (event.j() != null) {
                    u.e(v0_2.b, event.j().getMessage());
                }
                return;
        }
    }
}
