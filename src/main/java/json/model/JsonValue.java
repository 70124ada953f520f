/*
 * Holds one non-null JSON primitive: a Boolean, a Number or a String. Each constructor rejects
 * null with NullPointerException. equals and hashCode compare integral numbers by their long value
 * and other numbers by their double value. Values held as strings are wrapped in a
 * LazilyParsedNumber when read as numbers. The accessors convert between forms on demand.
 */
package json.model;

import static java.util.Objects.requireNonNull;

import java.io.Serializable;
import java.math.BigInteger;

import json.internal.LazilyParsedNumber;

public final class JsonValue extends JsonElement {

    public final Serializable value;

    public JsonValue(Boolean bool) {
        value = requireNonNull(bool);
    }

    public JsonValue(Number number) {
        value = requireNonNull(number);
    }

    public JsonValue(String string) {
        value = requireNonNull(string);
    }

    /**
     * Only BigInteger, Long, Integer, Short and Byte count as integral. Float, Double,
     * LazilyParsedNumber and non-numbers return false.
     */
    public static boolean isIntegral(JsonValue obj) {
        Serializable primitive = obj.value;
        if (primitive instanceof Number) {
            Number number = (Number) primitive;
            return number instanceof BigInteger || number instanceof Long || number instanceof Integer || number instanceof Short || number instanceof Byte;
        }
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        JsonValue other = (JsonValue) obj;
        if (value == null) {
            return other.value == null;
        }
        // Integral values compare by long, so Integer 5 equals Long 5.
        if (isIntegral(this) && isIntegral(other)) {
            return getAsNumber().longValue() == other.getAsNumber().longValue();
        }
        if (value instanceof Number && other.value instanceof Number) {
            double a = getAsNumber().doubleValue();
            double b = other.getAsNumber().doubleValue();
            // Mixed numbers compare as doubles: Integer 1 equals Double 1.0. Two NaNs are treated
            // as equal even though == is false for NaN.
            return a == b || (Double.isNaN(a) && Double.isNaN(b));
        }
        return value.equals(other.value);
    }

    @Override
    public String getAsString() {
        if (value instanceof Number) {
            return getAsNumber().toString();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value).toString();
        }
        return (String) value;
    }

    @Override
    public int hashCode() {
        if (value == null) {
            return 31;
        }
        long value;
        // Integral values hash from their long and other numbers from their double bits. The high
        // and low 32 bits are then XORed, so Long 1 hashes to 1. Non-numeric values use their own
        // hashCode.
        if (isIntegral(this)) {
            value = getAsNumber().longValue();
        } else {
            Serializable primitive = this.value;
            if (primitive instanceof Number) {
                value = Double.doubleToLongBits(getAsNumber().doubleValue());
            } else {
                return primitive.hashCode();
            }
        }
        return (int) (value ^ (value >>> 32));
    }

    /**
     * Returns this value as a boolean, parsing its string form if it is not a {@link Boolean}.
     *
     * @return the boolean value of this element.
     */
    public boolean getAsBoolean() {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // parseBoolean returns true only for "true" in any letter case, so numbers and other
        // strings give false.
        return Boolean.parseBoolean(getAsString());
    }

    /**
     * Convenience method to get this value as a {@link Number}.
     *
     * @return the {@link Number} value of this element
     */
    public Number getAsNumber() {
        // String values are parsed lazily, and Number values are returned as they are. A Boolean
        // value fails the cast with ClassCastException.
        return value instanceof String ? new LazilyParsedNumber((String) value) : (Number) value;
    }

}
