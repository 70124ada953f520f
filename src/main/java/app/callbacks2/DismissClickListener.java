/*
 * Dialog button listener that takes no action of its own for any kind value.
 */
package app.callbacks2;

import ai.calnovex.sdk.views.CalnoVexOfferwallActivity;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    /**
     * 0 returns at once; every other value only reads a static before returning.
     */
    public final int kind;

    public DismissClickListener(int kind) {
        this.kind = kind;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                return;
            default:
                int i2 = CalnoVexOfferwallActivity.V;
                return;
        }
    }
}
