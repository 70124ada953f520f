/*
 * Hands out the shared executors by an integer type through one lazily created process-wide
 * instance.
 */
package errortracking;

import java.util.concurrent.ExecutorService;

public final class ExecutorProvider {
    /**
     * Constructing ThreadPools triggers its static initializer, so the executors exist before any
     * getExecutor call can reach them.
     */
    public final ThreadPools pools = new ThreadPools();
    public static volatile ExecutorProvider instance;

    public static ExecutorProvider getInstance() {
        if (instance == null) {
            instance = new ExecutorProvider();
        }
        return instance;
    }

    // Type 1 selects the io pool, type 3 the helper executor, any other non-zero type the disk executor.
    public final ExecutorService getExecutor(int executorType) {
        if (executorType != 0) {
            // Shifting by one makes type 1 land on zero and type 3 on two.
            int i = executorType - 1;
            if (i != 0) {
                if (i != 2) {
                    return ThreadPools.diskExecutor;
                }
                return ThreadPools.helper;
            }
            return ThreadPools.ioExecutor;
        }
        // Type 0 has no executor, and throwing null raises a NullPointerException.
        throw null;
    }
}
