/*
 * Gson factory that matches on the raw class alone: every parameterisation of the stored class
 * gets the adapter, and other types get null.
 */
package adapters.typed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * Returns the adapter only for types whose raw type is exactly the given class.
 */
public final class RawTypeFactory implements TypeAdapterFactory {

    public final Class rawType;
    public final TypeAdapter adapter;

    public RawTypeFactory(Class rawType, TypeAdapter adapter) {
        this.rawType = rawType;
        this.adapter = adapter;
    }

    @Override public final <T> TypeAdapter<T> create(Gson context, TypeToken<T> type) {
        @SuppressWarnings({"unchecked", "rawtypes", "unsafe"}) final TypeAdapter<T> adapter;
        // Type arguments are ignored, so List<String> and List<Integer> both match a stored
        // List.class, but ArrayList does not.
        adapter = type.getRawType() == rawType ? this.adapter : null;
        return adapter;
    }

    @Override public final String toString() {
        return "Factory[type=" + rawType.getName() + ",adapter=" + adapter + "]";
    }
}
