package adapters.typed;

import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

import json.model.Gson;
import json.model.TypeAdapter;
import json.reflect.TypeToken;
import json.stream.JsonReader;
import json.stream.JsonWriter;

/**
 * Adapts values whose runtime type may differ from their declared type. Reading
 * always uses the delegate; writing prefers the adapter for the runtime type.
 */
public final class RuntimeTypeWrapper<T> extends TypeAdapter<T> {

    public final Gson context;
    public final TypeAdapter<T> delegate;
    public final Type type;

    /**
     * The delegate reads every value and is the write fallback. The type given here is the
     * declared type that write compares against.
     */
    public RuntimeTypeWrapper(Gson context, TypeAdapter<T> delegate, Type type) {
        this.context = context;
        this.delegate = delegate;
        this.type = type;
    }

    @Override
    public final T read(JsonReader in) { return delegate.read(in); }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void write(JsonWriter out, T value) {
        // Order of preference for choosing type adapters
        // First preference: a type adapter registered for the runtime type
        // Second preference: a type adapter registered for the declared type
        // Third preference: reflective type adapter for the runtime type (if it is a sub class of the declared type)
        // Fourth preference: reflective type adapter for the declared type

        TypeAdapter chosen = delegate;
        // A null value never triggers a lookup. It keeps the declared type, so the delegate writes
        // it.
        Type runtimeType = type;

        // uses the runtime type if the declared type is Object, a type variable or a class
        Type nTypeFactoryToUse = value != null
                && (runtimeType == Object.class
                || runtimeType instanceof TypeVariable<?>
                || runtimeType instanceof Class<?>)
                ? value.getClass() : runtimeType;
        // This is an identity check. When the value's class is the declared class itself, no
        // lookup happens and the delegate writes.
        if (nTypeFactoryToUse != this.type) {
            chosen = this.context.getAdapter(new TypeToken<T>(nTypeFactoryToUse));
            // A reflective adapter for the runtime type loses to a non-reflective delegate. When
            // both are reflective, the runtime-type adapter wins, so the subclass's own fields get
            // written.
            if (chosen instanceof ReflectiveTypeAdapterFactory.Adapter
                    && !(delegate instanceof ReflectiveTypeAdapterFactory.Adapter)) {
                chosen = delegate;
            }
        }

        chosen.write(out, value);
    }
}
