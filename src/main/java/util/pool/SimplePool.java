/*
 * Fixed-capacity last-in-first-out store of reusable instances. It uses no locking, so concurrent
 * callers must synchronize themselves.
 */
package util.pool;

public class SimplePool<T> implements androidx.core.util.Pools.Pool<T> {
    public final Object[] items;
    /**
     * Count of held items. They occupy items[0..size-1], and slots from size upward are null.
     */
    public int size;

    public SimplePool(int maxPoolSize) {
        if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        this.items = new Object[maxPoolSize];
    }

    @Override
    public T acquire() {
        int i = this.size;
        if (i > 0) {
            int i2 = i - 1;
            Object[] objArr = this.items;
            T t = (T) objArr[i2];
            // Clearing the slot stops the pool from holding a reference to an instance it has
            // handed out.
            objArr[i2] = null;
            this.size = i - 1;
            return t;
        }
        // An empty pool returns null rather than creating an instance.
        return null;
    }

    @Override
    public boolean release(T instance) {
        boolean z = false;
        int i = 0;
        while (true) {
            if (i >= this.size) {
                break;
            } else if (this.items[i] == instance) {
                z = true;
                break;
            } else {
                i++;
            }
        }
        if (z) {
            throw new IllegalStateException("Already in the pool!");
        }
        int i2 = this.size;
        Object[] objArr = this.items;
        // When full, release returns false and does not keep the instance: with capacity 2 and two
        // held, a third is refused.
        if (i2 < objArr.length) {
            objArr[i2] = instance;
            this.size = i2 + 1;
            return true;
        }
        return false;
    }
}
