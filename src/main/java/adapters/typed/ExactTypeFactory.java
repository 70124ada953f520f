/*
 * Gson factory that returns its adapter only when the requested token equals the stored one, and
 * null otherwise.
 */
package adapters.typed;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

/**
 * Returns the adapter only for a type token equal to the given one.
 */
public final class ExactTypeFactory implements TypeAdapterFactory {

    public final TypeToken<?> typeToken;
    public final TypeAdapter<?> adapter;

    public ExactTypeFactory(TypeToken<?> typeToken, TypeAdapter<?> adapter) {
        this.typeToken = typeToken;
        this.adapter = adapter;
    }

    @SuppressWarnings({"unchecked", "rawtypes", "unsafe"})
    @Override public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Token equality includes type arguments, so List<String> does not match a stored
        // List<Integer>.
        return type.equals(typeToken) ? (TypeAdapter<T>) adapter : null;
    }
}
