// Stand-in for the app's backend server: checks the app's signed text/plain bodies
// "<base64(payload JSON)>.<base64(HMAC-SHA256(payload JSON))>" with the key md5hex(md5hex(userId + phone)),
// and reads the payload of a Google ID token (which cannot be verified against Google here).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

final class Signing {
    private Signing() { }

    /** Lower-case hex MD5 of the UTF-8 bytes, two digits per byte (as app/core/Utility.kt md5). */
    static String md5hex(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x & 0xff));
            return b.toString();
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    static byte[] hmac(String userId, String phone, byte[] payload) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(md5hex(md5hex(userId + phone)).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return mac.doFinal(payload);
        } catch (Exception e) { throw new IllegalStateException(e); }
    }

    static String sign(String userId, String phone, String payloadJson) {
        byte[] p = payloadJson.getBytes(StandardCharsets.UTF_8);
        return Base64.getEncoder().encodeToString(p) + "." + Base64.getEncoder().encodeToString(hmac(userId, phone, p));
    }

    /** The payload object of a body signed by this user, or ApiError 400 (7001 bad form, 7002 bad signature). */
    static JsonObject verify(Store.User u, String body) {
        String t = body.replaceAll("\\s", "");
        int dot = t.indexOf('.');
        if (dot <= 0 || dot == t.length() - 1 || t.indexOf('.', dot + 1) >= 0) throw new BackendServer.ApiError(400, 7001, "Malformed signed request");
        byte[] payload, sig;
        try {
            payload = Base64.getDecoder().decode(t.substring(0, dot));
            sig = Base64.getDecoder().decode(t.substring(dot + 1));
        } catch (IllegalArgumentException e) { throw new BackendServer.ApiError(400, 7001, "Malformed signed request"); }
        if (!MessageDigest.isEqual(sig, hmac(u.id, u.phone, payload))) throw new BackendServer.ApiError(400, 7002, "Invalid request signature");
        try {
            JsonElement e = JsonParser.parseString(new String(payload, StandardCharsets.UTF_8));
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException ignored) { }
        throw new BackendServer.ApiError(400, 7001, "Malformed signed request");
    }

    /** The claims of a JWT-shaped token (header.payload[.signature], base64url JSON), or null. */
    static JsonObject jwtClaims(String token) {
        if (token == null) return null;
        String[] parts = token.trim().split("\\.");
        if (parts.length < 2 || parts.length > 3) return null;
        try {
            JsonElement e = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(parts[1].replace('+', '-').replace('/', '_').replace("=", "")), StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) { return null; }
    }
}
