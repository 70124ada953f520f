/*
 * Lazily created singleton that maps an integer tag to one of the static executors in ThreadPools.
 * TaskRunnable asks it for the executor that delivers results to a callback.
 */
package app.network;

import java.util.concurrent.ExecutorService;

public final class ExecutorProvider {
    public static volatile ExecutorProvider instance;
    public final ThreadPools executors = new ThreadPools();

    public static ExecutorProvider getInstance() {
        if (instance == null) {
            instance = new ExecutorProvider();
        }
        return instance;
    }

    /**
     * Tag 0 throws NullPointerException through throw null. Tag 1 gives ioExecutor and tag 3 gives
     * directExecutor. Every other tag, such as 2, 4 or -1, gives the single-thread diskExecutor.
     */
    public final ExecutorService getExecutor(int tag) {
        if (tag == 0) {
            throw null;
        } else {
            switch (tag - 1) {

                case 0:
                    executors.getClass();
                    return ThreadPools.ioExecutor;

                case 2:
                    executors.getClass();
                    return ThreadPools.directExecutor;

                default:
                    executors.getClass();
                    return ThreadPools.diskExecutor;

            }
        }
    }
}
