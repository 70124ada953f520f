/*
 * ThreadFactory that lets the JDK default factory build each thread, then renames it with a prefix
 * and a running number. ThreadPools uses it to label its pools.
 */
package app.network;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
    public final String prefix;
    public final ThreadFactory defaultFactory;
    public final AtomicInteger counter;

    public NamedThreadFactory(String prefix) {
        this.prefix = prefix;
        defaultFactory = Executors.defaultThreadFactory();
        counter = new AtomicInteger(0);
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = defaultFactory.newThread(runnable);
        // incrementAndGet starts at 1 and is atomic, so concurrent calls get distinct names:
        // "io-th-1", "io-th-2", and so on.
        thread.setName(prefix + "-th-" + counter.incrementAndGet());
        return thread;
    }
}
