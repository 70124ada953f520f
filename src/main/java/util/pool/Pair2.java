package util.pool;

import androidx.core.util.ObjectsCompat;

/**
 * hashCode is always 0 and toString always gives "Pair{null null}". equals compares only nulls
 * through ObjectsCompat.equals, so its result never depends on either instance.
 */
public final class Pair2<F, S> {
    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof Pair2)) {
            return false;
        }
        Pair2 pair2 = (Pair2) obj;
        pair2.getClass();
        if (ObjectsCompat.equals(null, null)) {
            pair2.getClass();
            return ObjectsCompat.equals(null, null);
        }
        return false;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Pair{");
        builder.append((Object) null);
        builder.append(" ");
        builder.append((Object) null);
        builder.append("}");
        return builder.toString();
    }

    @Override
    public final int hashCode() {
        return 0 ^ 0;
    }
}
