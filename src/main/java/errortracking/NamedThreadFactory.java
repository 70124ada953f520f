/*
 * Creates threads through the default factory and renames each one with the prefix and a counter
 * that starts at 1. For example, prefix "io" gives "io-th-1", then "io-th-2". Because the counter
 * is atomic, callers running at the same time still get distinct names.
 */
package errortracking;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
  public final String prefix;
  public final ThreadFactory delegate;
  public final AtomicInteger counter;

  public NamedThreadFactory(String prefix) {
    this.prefix = prefix;
    this.delegate = Executors.defaultThreadFactory();
    this.counter = new AtomicInteger(0);
  }

  @Override
  public Thread newThread(Runnable r) {
    Thread thread = delegate.newThread(r);
    thread.setName(prefix + "-th-" + counter.incrementAndGet());
    return thread;
  }
}
