/*
 * Type adapter factory that serves one shared adapter for exactly two classes and returns null for
 * any other type, letting the lookup try further factories.
 */
package adapters.typed;

import json.model.Gson;
import json.model.TypeAdapter;
import json.model.TypeAdapterFactory;
import json.reflect.TypeToken;

/**
 * Factory could handle two types and applies the same adapter for both types.
 */
public final class ClassPairAdapterFactory implements TypeAdapterFactory {

    public final Class<?> firstType;
    public final Class<?> secondType;
    public final TypeAdapter<?> adapter;

    public ClassPairAdapterFactory(Class<?> firstType, Class<?> secondType, StandardAdapters.SharedAdapter adapter) {
        this.firstType = firstType;
        this.secondType = secondType;
        this.adapter = adapter;
    }

    @SuppressWarnings({"unchecked", "rawtypes", "unsafe"})
    @Override public final <T> TypeAdapter<T> create(Gson context, TypeToken<T> type) {
        Class<? super T> rawType = type.rawType;
        // Raw types are compared by reference, so a subclass of either class gets null, for
        // example ArrayList when List was given.
        return rawType == firstType || rawType == secondType ? (TypeAdapter<T>) adapter : null;
    }

    @Override public final String toString() {
        return "Factory[type=" + firstType.getName() + "+" + secondType.getName() + ",adapter=" + adapter + "]";
    }
}
