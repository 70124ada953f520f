/*
 * Creates the shared executors once, when the class is first initialized. The io pool is a fixed
 * pool sized to the CPU count. The disk executor has a single thread and runs tasks in submission
 * order. A helper object is created alongside them.
 */
package errortracking;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPools {
    public static final ExecutorService diskExecutor;
    public static final ExecutorService ioExecutor;
    public static final SettingsHolder helper;

    static {
        // Example: on an 8-core device the io pool and the scheduled pool each get 8 threads.
        int cores = Runtime.getRuntime().availableProcessors();
        ioExecutor = Executors.newFixedThreadPool(cores, new NamedThreadFactory("io"));
        diskExecutor = Executors.newSingleThreadExecutor(new NamedThreadFactory("diskIO"));
        Executors.newScheduledThreadPool(cores, new NamedThreadFactory("scheduled"));
        helper = new SettingsHolder();
    }
}
