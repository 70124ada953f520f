package app.tasks;

import ai.geemee.sdk.code.u2bbu2bcu2beu2c8;

/**
 * {@link Runnable} that passes a captured string to the call selected by
 * {@link #kind}.
 */
public final class StringTaskRunnable2 implements Runnable {

    public final int kind;
    public final String text;

    /**
     * Text comes first and kind last; any kind other than 0 calls ʼʾ.
     */
    public StringTaskRunnable2(String text, int kind) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                u2bbu2bcu2beu2c8.ʼ(text);
                break;
            default:
                u2bbu2bcu2beu2c8.ʼʾ(text);
                break;
        }
    }
}
