package json.model;

import json.internal.MemberMap;

/**
 * Two object nodes are equal exactly when their member maps are equal, and the hash comes from the
 * same map, so the two stay consistent.
 */
public final class JsonObjectNode extends JsonElement {

    public final MemberMap<String, JsonElement> members = new MemberMap<>();

    @Override
    public boolean equals(Object obj) {
        return obj == this || obj instanceof JsonObjectNode && ((JsonObjectNode) obj).members.equals(members);
    }

    @Override
    public int hashCode() {
        return members.hashCode();
    }

    /**
     * Adds a member holding a JsonValue, or JsonNull if the value is null.
     *
     * @param property name of the member.
     * @param value    the string value of the member, may be null.
     */
    public void setMember(String property, String value) {
        // A null string becomes the shared JsonNull instance, so the member is still stored rather
        // than dropped.
        JsonElement valueNotNull = value == null ? JsonNull.INSTANCE : new JsonValue(value);
        members.put(property, valueNotNull == null ? JsonNull.INSTANCE : valueNotNull);
    }
}
