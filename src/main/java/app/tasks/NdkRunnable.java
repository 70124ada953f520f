/*
 * Wraps one of two argument-less static calls as a Runnable: type 0 calls a static hook of the ad
 * SDK, and any other type calls SentryNdk.a().
 */
package app.tasks;

import ai.geemee.sdk.code.u2bbu2bcu2beu2c8;

import io.sentry.android.ndk.SentryNdk;

/** Runs one of two argument-less tasks, chosen by {@code type}. */
public final class NdkRunnable implements Runnable {
    /**
     * Only 0 selects the first call; every other value, negative ones included, runs
     * SentryNdk.a().
     */
    public final int type;

    @Override
    public final void run() {
        switch (type) {
            case 0:
                u2bbu2bcu2beu2c8.ʼ();
                return;
            default:
                SentryNdk.a();
                return;
        }
    }

    public NdkRunnable(int type) {
        this.type = type;
    }
}
