/*
 * Wraps another TypeAdapter so that JSON null reads as Java null and Java null writes as JSON
 * null; all other values go to the delegate.
 */
package json.model;

import json.stream.JsonInput;
import json.stream.JsonOutput;

public final class NullSafeAdapter extends TypeAdapter<Object> {

    public final TypeAdapter delegate;

    public NullSafeAdapter(TypeAdapter delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object read(JsonInput in) {
        // token 9: the next value is a JSON null
        if (in.peekToken() == 9) {
            // Consuming the null advances the reader past it, so the next read starts at the
            // following token.
            in.consumeNull();
            return null;
        }
        return delegate.read(in);
    }

    @Override
    public void write(JsonOutput out, Object value) {
        if (value == null) {
            out.writeNull();
        } else {
            delegate.write(out, value);
        }
    }
}
