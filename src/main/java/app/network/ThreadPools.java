/*
 * Shared executors, created once by the static initializer the first time the class is used, then
 * handed out by ExecutorProvider.
 */
package app.network;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPools {

    public static final ExecutorService ioExecutor;
    public static final ExecutorService diskExecutor;
    public static final DirectExecutor directExecutor;

    static {
        // For example, 8 processors give an io pool of 8 threads named io-th-1 to io-th-8.
        // diskExecutor has one thread, so its tasks run one at a time in submission order.
        int availableProcessors = Runtime.getRuntime().availableProcessors();
        ioExecutor = Executors.newFixedThreadPool(availableProcessors, new NamedThreadFactory("io"));
        diskExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory("diskIO"));
        Executors.newScheduledThreadPool(availableProcessors, new NamedThreadFactory("scheduled"));
        directExecutor = new DirectExecutor();
    }

}
