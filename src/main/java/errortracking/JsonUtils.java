/*
 * Converts maps and collections into org.json trees. Nested containers are handled by recursion,
 * and JsonProvider and JsonArrayProvider are asked for their own JSON. Numbers and booleans stay
 * JSON primitives, and anything else is stringified. It also posts a JSON report asynchronously
 * through HttpClient. It offers the null-or-empty string check that SafeMap uses to filter keys.
 */
package errortracking;

import android.util.Log;

import app.callbacks.DispatchResultCallback;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {
    /**
     * Checks run in a fixed order, so an item that is both a Map and a JsonProvider is treated as
     * a Map. A null item matches no branch, and item.toString() then throws NullPointerException.
     * Example: [1, "a", [true]] becomes [1,"a",[true]].
     */
    public static <T> JSONArray toJsonArray(Collection<T> collection) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        for (T item : collection) {
            if (item instanceof Map) {
                jsonArray.put(toJsonObject((Map) item));
            } else if (item instanceof Collection) {
                jsonArray.put(toJsonArray((Collection) item));
            } else if (item instanceof JsonProvider) {
                jsonArray.put(((JsonProvider) item).toJson());
            } else if (item instanceof JsonArrayProvider) {
                jsonArray.put(((JsonArrayProvider) item).toJsonArray());
            } else if ((item instanceof JSONObject) || (item instanceof JSONArray)) {
                jsonArray.put(item);
            } else if (item instanceof Integer) {
                jsonArray.put(((Integer) item).intValue());
            } else if (item instanceof Long) {
                jsonArray.put(((Long) item).longValue());
            } else if (item instanceof Boolean) {
                jsonArray.put(((Boolean) item).booleanValue());
            } else if (item instanceof Float) {
                // The float widens to double, so 0.1f is stored as 0.10000000149011612.
                jsonArray.put(((Float) item).floatValue());
            } else if (item instanceof Double) {
                jsonArray.put(((Double) item).doubleValue());
            } else {
                jsonArray.put(item.toString());
            }
        }
        return jsonArray;
    }

    /**
     * Logs the payload, then POSTs it as the body to a fixed HTTPS endpoint, with headers and
     * params passed straight into the request. sendAsync catches its own setup failures and
     * reports them to the DispatchResultCallback, and this catch logs anything else thrown.
     */
    public static void sendSentryReport(JSONObject jsonObject, Map<String, String> params, HashMap<String, String> headers) {
        Log.d("PrivonorSentry", "HTTP POST https://api.example/v1/frontend-error/sentry with JSON body " + jsonObject);
        HttpRequest request = new HttpRequest("https://api.example/v1/frontend-error/sentry", headers, params, jsonObject.toString());
        try {
            HttpClient.sendAsync(request, new DispatchResultCallback(8));
        } catch (Exception e) {
            Log.e("PrivonorSentry", "Exception while making network request.", e);
        }
    }

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * Keys go through toString, so a null key throws NullPointerException. Keys whose text
     * collides overwrite each other, and the last one wins. Only List values recurse as arrays.
     * Example: a Set value [1] falls through and is stored as the string "[1]". A null value
     * throws at value.toString().
     */
    public static JSONObject toJsonObject(Map<?, ?> map) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            String key = entry.getKey().toString();
            Object value = entry.getValue();
            if (value instanceof Map) {
                jsonObject.put(key, toJsonObject((Map) value));
            } else if (value instanceof List) {
                jsonObject.put(key, toJsonArray((List) value));
            } else if (value instanceof JsonProvider) {
                jsonObject.put(key, ((JsonProvider) value).toJson());
            } else if (value instanceof JsonArrayProvider) {
                jsonObject.put(key, ((JsonArrayProvider) value).toJsonArray());
            } else if ((value instanceof JSONObject) || (value instanceof JSONArray)) {
                jsonObject.put(key, value);
            } else if (value instanceof Integer) {
                jsonObject.put(key, ((Integer) value).intValue());
            } else if (value instanceof Long) {
                jsonObject.put(key, ((Long) value).longValue());
            } else if (value instanceof Boolean) {
                jsonObject.put(key, ((Boolean) value).booleanValue());
            } else if (value instanceof Float) {
                jsonObject.put(key, ((Float) value).floatValue());
            } else if (value instanceof Double) {
                jsonObject.put(key, ((Double) value).doubleValue());
            } else {
                jsonObject.put(key, value.toString());
            }
        }
        return jsonObject;
    }
}
