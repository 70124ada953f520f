// Stand-in for the app's backend server: small JSON builders and readers shared by the route classes.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Collection;

final class Json {
    private Json() { }

    /** {"k1": v1, "k2": v2, ...}; values: JsonElement, String, Number, Boolean, Collection or null. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], el(kv[i + 1]));
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(el(x));
            return a;
        }
        throw new IllegalArgumentException("not JSON: " + v.getClass());
    }

    static JsonArray arr(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    /** A ValueModel: {"amount": 12.5, "currency": "COIN"}. */
    static JsonObject money(double amount, String currency) { return o("amount", round2(amount), "currency", currency); }

    static double round2(double v) { return Math.round(v * 100.0) / 100.0; }

    /** A string member, trying each name in turn (snake_case first); "" if absent or null. */
    static String str(JsonObject o, String... names) {
        for (String n : names) {
            JsonElement e = o.get(n);
            if (e != null && !e.isJsonNull() && e.isJsonPrimitive()) return e.getAsString();
        }
        return "";
    }

    static Long num(JsonObject o, String... names) {
        for (String n : names) {
            JsonElement e = o.get(n);
            if (e == null || e.isJsonNull() || !e.isJsonPrimitive()) continue;
            try { return (long) Double.parseDouble(e.getAsString().trim()); } catch (NumberFormatException ignored) { }
        }
        return null;
    }

    static JsonArray list(JsonObject o, String... names) {
        for (String n : names) {
            JsonElement e = o.get(n);
            if (e != null && e.isJsonArray()) return e.getAsJsonArray();
        }
        return new JsonArray();
    }

    /** One page (1-based) of a list; page < 1 is refused. */
    static <T> java.util.List<T> page(java.util.List<T> all, int page, int size) {
        if (page < 1) throw new BackendServer.ApiError(400, 400, "page starts at 1");
        int from = (page - 1) * size;
        if (from >= all.size()) return java.util.List.of();
        return all.subList(from, Math.min(all.size(), from + size));
    }
}
