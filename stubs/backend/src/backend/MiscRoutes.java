// Stand-in for the app's backend server: boot and device endpoints (country by time zone, basket profile
// init, attribution install, telemetry sync, guard list, Play Integrity), content (banners, FAQ, games,
// news) and support (attachment upload, tickets).
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Req;
import backend.Store.Profile;
import backend.Store.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class MiscRoutes {
    private final Store s;
    private MiscRoutes(Store s) { this.s = s; }

    static void register(BackendServer b, Store s) {
        MiscRoutes m = new MiscRoutes(s);
        b.on("GET", "v3/geolocate/country_code/get", m::country);
        b.on("POST", "v1/basket/profile/init", r -> m.initProfile(r, "pel:"));
        b.on("POST", "v2/basket/profile/init", r -> m.initProfile(r, "sid:"));
        b.on("POST", "v2/attribution/install", m::attribution);
        b.on("POST", "v1/basket/telemetry/sync", m::sync);
        b.on("GET", "v1/basket/guard/list", r -> {
            JsonArray p = s.seed.guard.getAsJsonArray("packages"), ex = s.seed.guard.getAsJsonArray("exempt");
            return Json.o("p", join(p), "c", String.valueOf(p.size()), "ex", join(ex));
        });
        b.on("POST", "v1/bouncer/integrity/get", m::integrity);
        b.on("GET", "v1/banner/list", m::banners);
        b.on("GET", "v1/faq/list", m::faq);
        b.on("GET", "calnovex/v1/app/settings", m::calnovexSettings);
        b.on("GET", "v1/gamezop/games/list", r -> Json.arr(toList(Json.page(toList(s.seed.games), r.intQ("page", 1), s.seed.pageSize("games")))));
        b.on("GET", "v1/news", m::news);
        b.on("POST", "v1/upload/raw", m::upload);
        b.on("POST", "v2/support-tickets/create", m::ticket);
        b.page("maf/offerwall", r -> offerwallPage("MAF offerwall", r));
        b.page("calnovex/offerwall", r -> offerwallPage("CalnoVex offerwall", r));
    }

    /** The offerwall's page: its name, and the user id and token the query gives (uid, token). */
    private static String offerwallPage(String name, Req r) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>" + name
                + "</h1><p>user: " + html(r.q("uid")) + "</p><p>token: " + html(r.q("token")) + "</p></body></html>";
    }

    private static String html(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String join(JsonArray a) {
        List<String> l = new ArrayList<>();
        a.forEach(e -> l.add(e.getAsString()));
        return String.join(",", l);
    }

    private static List<JsonElement> toList(Iterable<JsonElement> a) { List<JsonElement> l = new ArrayList<>(); a.forEach(l::add); return l; }

    /** GeoInfo of the country the time zone belongs to; an unmapped zone is a country we do not serve (is_allowed false). */
    private JsonElement country(Req r) {
        String tz = r.q("tz");
        if (tz == null || tz.isBlank()) throw new ApiError(400, 400, "tz is required");
        JsonElement cc = s.seed.countries.getAsJsonObject("time_zones").get(tz.trim());
        if (cc == null) return Json.o("id", 0, "name", "", "cc", "", "code", "", "code3", "", "is_allowed", false);
        return s.seed.countries.getAsJsonObject("countries").get(cc.getAsString()).deepCopy();
    }

    // ---- basket / pelrotor ----

    static final class Part { String name, filename, contentType; byte[] data; }

    static List<Part> multipart(Req r) {
        String ct = r.header("Content-Type");
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(ct);
        if (!ct.toLowerCase().startsWith("multipart/") || !m.find()) throw new ApiError(400, 400, "Expected a multipart body");
        byte[] b = r.body, delim = ("--" + m.group(1)).getBytes(StandardCharsets.ISO_8859_1), sep = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= b.length || (b[start] == '-' && b[start + 1] == '-')) break;
            int head = indexOf(b, sep, start), next = head < 0 ? -1 : indexOf(b, delim, head + 4);
            if (next < 0) break;
            Part p = new Part();
            for (String line : new String(b, start, head - start, StandardCharsets.UTF_8).trim().split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) { p.name = attr(line, "name"); p.filename = attr(line, "filename"); }
                else if (lower.startsWith("content-type:")) p.contentType = line.substring(13).trim();
            }
            p.data = Arrays.copyOfRange(b, head + 4, Math.max(head + 4, next - 2));
            parts.add(p);
            pos = next;
        }
        if (parts.isEmpty()) throw new ApiError(400, 400, "Empty multipart body");
        return parts;
    }

    private static String attr(String line, String key) {
        Matcher m = Pattern.compile("(?:^|[;\\s])" + key + "=\"([^\"]*)\"").matcher(line);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Package names of a BasketRequest {"a": [{"p": pkg, ...}]} (or a bare array) in any part; null when no part holds one. */
    private static Set<String> inventory(List<Part> parts) {
        for (Part p : parts) {
            JsonElement e;
            try { e = JsonParser.parseString(new String(p.data, StandardCharsets.UTF_8)); } catch (RuntimeException ex) { continue; }
            JsonArray a = e.isJsonArray() ? e.getAsJsonArray() : e.isJsonObject() && e.getAsJsonObject().has("a") && e.getAsJsonObject().get("a").isJsonArray()
                    ? e.getAsJsonObject().getAsJsonArray("a") : null;
            if (a == null) continue;
            Set<String> pkgs = new LinkedHashSet<>();
            for (JsonElement x : a) {
                String pkg = x.isJsonObject() ? Json.str(x.getAsJsonObject(), "p") : x.isJsonPrimitive() ? x.getAsString() : "";
                if (!pkg.isBlank()) pkgs.add(pkg.trim());
            }
            return pkgs;
        }
        return null;
    }

    private void storeInventory(Profile p, Set<String> inv) {
        if (inv.size() < s.seed.cfgLong("pelrotor_min_apps")) throw new ApiError(400, 3001, "Not enough data, please try later");
        p.inventory.clear();
        p.inventory.addAll(inv);
        p.syncedAt = s.nowSec();
    }

    /** One profile id per device (v1, the Pelrotor profile) or per x-sid (v2); an inventory sent along is stored. */
    private JsonElement initProfile(Req r, String kind) {
        List<Part> parts = multipart(r);
        User u = s.optionalAuth(r);
        String sid = r.header("x-sid"), dev = r.header("X-Device-Id");
        String key = kind.equals("sid:") && !sid.isEmpty() ? "sid:" + sid : dev.isEmpty() ? null : kind + dev + (u == null ? "" : ":" + u.id);
        Profile p = key == null ? null : s.profiles.get(s.profileByKey.get(key));
        Set<String> inv = inventory(parts);
        if (p == null) {
            p = new Profile();
            p.id = s.newId("prf_"); p.sid = sid; p.deviceId = dev;
        }
        if (inv != null) storeInventory(p, inv);
        if (u != null) p.userId = u.id;
        s.profiles.put(p.id, p);
        if (key != null) s.profileByKey.put(key, p.id);
        return Json.o("profile_id", p.id);
    }

    private Profile profile(Req r) {
        Profile p = s.profiles.get(r.header("x-profile"));
        if (p == null) throw new ApiError(404, 3002, "Unknown profile");
        return p;
    }

    /** InstallTrackingRequest {gaid, ref_url, c_install_time} for the x-profile profile. */
    private JsonElement attribution(Req r) {
        Profile p = profile(r);
        JsonObject b = r.json();
        if (Json.str(b, "gaid").isBlank()) throw new ApiError(400, 400, "gaid is required");
        p.gaid = Json.str(b, "gaid"); p.refUrl = Json.str(b, "ref_url"); p.pn = r.header("x-pn");
        Long t = Json.num(b, "c_install_time");
        p.installTime = t == null ? 0 : t;
        return new JsonObject();
    }

    /** The device's app inventory for the x-profile profile; 400 when missing or smaller than the minimum. */
    private JsonElement sync(Req r) {
        Profile p = profile(r);
        Set<String> inv = inventory(multipart(r));
        storeInventory(p, inv == null ? Set.of() : inv);
        User u = s.optionalAuth(r);
        if (u != null) p.userId = u.id;
        return new JsonObject();
    }

    /** No Play Store here, so no verdict can be had for any token: every token is refused. */
    private JsonElement integrity(Req r) {
        if (Json.str(r.json(), "token").isBlank()) throw new ApiError(400, 5001, "Integrity token is required");
        throw new ApiError(403, 5002, "Integrity token could not be verified");
    }

    // ---- content ----

    private JsonElement banners(Req r) {
        String country = r.header("x-country").toUpperCase();
        JsonArray out = new JsonArray();
        for (JsonElement e : s.seed.banners) {
            JsonObject b = e.getAsJsonObject();
            JsonArray cs = Json.list(b, "countries");
            if (!country.isEmpty() && cs.size() > 0 && !cs.contains(Json.el(country))) continue;
            out.add(Json.o("banner_id", Json.str(b, "banner_id"), "image_url", Json.str(b, "image_url"), "title", Json.str(b, "title"), "url", Json.str(b, "url")));
        }
        return out;
    }

    /** The survey partner's app settings (its own envelope: data), for the token and user its SDK sends. */
    private JsonElement calnovexSettings(Req r) {
        if (r.header("x-api-token").isBlank() || r.header("x-user-id").isBlank()) throw new ApiError(401, 401, "Token and user are required");
        return Json.o("data", Json.o("visual", Json.o("survey_icon_color", "#FFB300", "navigation_color", "#1E88E5,#0D47A1"),
                "currency", Json.o("symbol", Json.o("content", "coins", "is_image", false), "bonus_percentage", 0)));
    }

    private JsonElement faq(Req r) {
        String module = r.q("module") == null ? "" : r.q("module").trim().toLowerCase();
        JsonArray out = new JsonArray();
        for (JsonElement e : s.seed.faq) {
            JsonObject f = e.getAsJsonObject();
            // Answers go out URL-encoded: the app URL-decodes them before showing them.
            if (module.isEmpty() || Json.str(f, "module").equals(module))
                out.add(Json.o("ques", Json.str(f, "ques"), "ans", java.net.URLEncoder.encode(Json.str(f, "ans"), StandardCharsets.UTF_8)));
        }
        return out;
    }

    private JsonElement news(Req r) {
        String cat = r.q("category") == null ? "" : r.q("category").trim().toLowerCase();
        if (!Set.of("entertainment", "general", "business", "health", "science", "sports", "technology").contains(cat))
            throw new ApiError(400, 400, "Unknown news category");
        List<JsonElement> items = s.seed.news.has(cat) ? toList(s.seed.news.getAsJsonArray(cat)) : new ArrayList<>();
        items.sort((a, b) -> Long.compare(b.getAsJsonObject().get("published_at_unix").getAsLong(), a.getAsJsonObject().get("published_at_unix").getAsLong()));
        List<JsonElement> page = toList(Json.page(items, r.intQ("page", 1), s.seed.pageSize("news")));
        // No news on this page (past the end, or none in the category): an empty body, which the
        // app reads as the end of the feed.
        return page.isEmpty() ? JsonNull.INSTANCE : Json.arr(page);
    }

    // ---- support ----

    /** Multipart "destination" (a uuid) + "data" (the file): stored, answered with AttachmentUploadModel {"path"}. */
    private JsonElement upload(Req r) {
        User u = s.optionalAuth(r);
        Part data = null;
        String dest = "";
        for (Part p : multipart(r)) {
            if ("data".equals(p.name)) data = p;
            else if ("destination".equals(p.name)) dest = new String(p.data, StandardCharsets.UTF_8).trim();
        }
        if (data == null || data.data.length == 0) throw new ApiError(400, 8001, "No file uploaded");
        if (data.data.length > s.seed.cfgLong("upload_max_bytes")) throw new ApiError(413, 8002, "File is too large");
        String name = data.filename == null || data.filename.isBlank() ? "file" : data.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        Store.Upload up = new Store.Upload();
        up.path = "support/" + (dest.matches("[A-Za-z0-9-]{8,64}") ? dest : s.newId("up_")) + "/" + name;
        if (s.uploads.containsKey(up.path)) throw new ApiError(400, 8003, "Destination already used");
        up.userId = u == null ? null : u.id; up.contentType = data.contentType; up.data = data.data;
        s.uploads.put(up.path, up);
        return Json.o("path", up.path);
    }

    /** TicketModel {platform, sub_issue_type, title, description, issue_type, uploaded_files}: attachments must be uploads; guests may write too. */
    private JsonElement ticket(Req r) {
        User u = s.optionalAuth(r);
        JsonObject b = r.json();
        String title = Json.str(b, "title"), desc = Json.str(b, "description");
        if (title.isBlank() || desc.isBlank()) throw new ApiError(400, 400, "title and description are required");
        JsonArray files = Json.list(b, "uploaded_files", "uploadedFiles");
        for (JsonElement f : files) if (!s.uploads.containsKey(f.getAsString())) throw new ApiError(400, 8004, "Unknown attachment: " + f.getAsString());
        s.tickets.add(Json.o("ticket_id", s.newId("tk_"), "user_id", u == null ? null : u.id, "platform", Json.str(b, "platform"),
                "issue_type", Json.str(b, "issue_type", "issueType"), "sub_issue_type", Json.str(b, "sub_issue_type", "subIssueType"),
                "title", title, "description", desc, "uploaded_files", files, "created_at_unix", s.nowSec()));
        return new JsonObject();
    }
}
