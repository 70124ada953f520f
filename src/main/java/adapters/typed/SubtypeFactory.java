/*
 * Type adapter factory for a class hierarchy, where one adapter reads and writes every type
 * assignable to the base class. Each request gets its own wrapper that captures the requested raw
 * type. Values read are therefore checked against that narrower type, not only against the base.
 */
package adapters.typed;

import json.model.Gson;
import json.model.JsonParseFailure;
import json.model.TypeAdapter;
import json.model.TypeAdapterFactory;
import json.reflect.TypeToken;
import json.stream.JsonReader;
import json.stream.JsonWriter;

/**
 * Applies the adapter to every type assignable to the base type and checks the
 * type of each value read.
 */
public final class SubtypeFactory implements TypeAdapterFactory {

    public final Class baseType;

    public final TypeAdapter adapter;

    public SubtypeFactory(Class baseType, TypeAdapter adapter) {
        this.baseType = baseType;
        this.adapter = adapter;
    }

    @SuppressWarnings({"unchecked", "unsafe"})
    @Override public final <T2> TypeAdapter<T2> create(Gson gson, final TypeToken<T2> type) {
        final Class<? super T2> rawType = type.rawType;
        // Types outside the hierarchy get null, so other factories can handle them.
        if (!baseType.isAssignableFrom(rawType))
            return null;

        return (TypeAdapter<T2>) new TypeAdapter<Object>() {
            @Override public final Object read(JsonReader in) {
                Object result = adapter.read(in);
                // Null results pass without a check. For example, requesting Integer under base
                // Number while the adapter yields a Double throws JsonParseFailure.
                if (result != null && !rawType.isInstance(result)) {
                    throw new JsonParseFailure("Expected a " + rawType.getName()
                            + " but was " + result.getClass().getName());
                }
                return result;
            }

            @Override public final void write(JsonWriter out, Object value) {
                adapter.write(out, value);
            }
        };
    }

    @Override public final String toString() {
        return "Factory[typeHierarchy=" + baseType.getName() + ",adapter=" + adapter + "]";
    }
}
