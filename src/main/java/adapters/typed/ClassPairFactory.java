/*
 * Gson factory that returns one adapter for exactly two classes, matched on the token's raw type.
 * For every other type it returns null, so Gson keeps searching its other factories.
 */
package adapters.typed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

public final class ClassPairFactory implements TypeAdapterFactory {

    public final Class<?> firstType;
    public final Class<?> secondType;
    public final TypeAdapter<?> adapter;

    public ClassPairFactory(Class<?> firstType, Class<?> secondType, TypeAdapter<?> adapter) {
        this.firstType = firstType;
        this.secondType = secondType;
        this.adapter = adapter;
    }

    @SuppressWarnings({"unchecked", "rawtypes", "unsafe"})
    @Override public final <T> TypeAdapter<T> create(Gson context, TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();
        // This is an identity comparison, so a subtype of either class does not match.
        return rawType == firstType || rawType == secondType ? (TypeAdapter<T>) adapter : null;
    }

    @Override public final String toString() {
        // The second class is printed before the first.
        return "Factory[type=" + secondType.getName()
                + "+" + firstType.getName() + ",adapter=" + adapter + "]";
    }
}
