/*
 * Runnable that passes its stored string to one of two static methods: id 0 selects the first, and
 * any other id selects the second.
 */
package app.tasks;

import ai.geemee.sdk.code.u2bbu2bcu2bdu2c8;
import ai.geemee.sdk.code.u2bbu2bcu2beu2c8;

public final class StringTaskRunnable implements Runnable {
    public final int id;
    public final String text;

    /**
     * The string comes first and the id second, the reverse of the field order.
     */
    public StringTaskRunnable(String str, int i) {
        this.id = i;
        this.text = str;
    }

    @Override
    public final void run() {
        switch (this.id) {
            case 0:
                u2bbu2bcu2bdu2c8.ʽ(this.text);
                return;
            default:
                u2bbu2bcu2beu2c8.ʻʽʾ(this.text);
                return;
        }
    }
}
