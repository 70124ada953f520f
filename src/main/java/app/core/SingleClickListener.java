/*
 * Disables the view on click and launches a coroutine job given the action, the delay and the
 * view.
 */
package app.core;

import android.view.View;

public final class SingleClickListener implements View.OnClickListener {
    public final long debounceMillis;
    public final ki.a_2 onClickAction;
    public final View view;

    public SingleClickListener(long j, View view, ki.a_2 function0) {
        this.view = view;
        this.onClickAction = function0;
        this.debounceMillis = j;
    }

    @Override
    public final void onClick(View view) {
        View view2 = this.view;
        ki.a_2 function0 = this.onClickAction;
        long j = this.debounceMillis;
        li.j_2.f("$this_singleClickListener", view2);
        li.j_2.f("$onClick", function0);
        // The view stays disabled after this method returns. Only the captured view is used; the
        // clicked view argument is ignored.
        view2.setEnabled(false);
        aj.c_2 dispatcher = ui.n0.a;
        CoroutinesKt.launch(ui.c0_2.a(zi.n_2.a), null, 0, new SingleClickJob(function0, j, view2), 3);
    }
}
