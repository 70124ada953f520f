// Stand-in for the app's backend server (the real one can't be had): a small in-memory HTTP server
// serving every endpoint of app/api/*.kt on 127.0.0.1, with state kept in Store and seed data in
// /backend/*.json on the class path. This file: start/stop, routing, request/response plumbing and
// the helpers a test uses to act as a person would (read the SMS OTP, make a user, move the clock).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** A logged-in user made directly by a test: the tokens the app would store, and the ids. */
    public static final class Session {
        public final String authToken, refreshToken, userId, walletId, phone;
        Session(String authToken, String refreshToken, String userId, String walletId, String phone) {
            this.authToken = authToken; this.refreshToken = refreshToken;
            this.userId = userId; this.walletId = walletId; this.phone = phone;
        }
    }

    /** An error answer: HTTP status plus the app's ErrorResponse body {"error", "err_code"}. */
    /** What a route returns when it has nothing to send: the answer is 204 No Content. */
    static final JsonElement NO_CONTENT = new com.google.gson.JsonObject();

    static final class ApiError extends RuntimeException {
        final int status, code;
        ApiError(int status, int code, String message) { super(message); this.status = status; this.code = code; }
    }

    interface Handler { JsonElement handle(Req r); }

    /** One parsed request. Paths are served from the root whether the app declared them with a leading '/' or not. */
    static final class Req {
        final String method, path;
        final Headers headers;
        final Map<String, String> query = new LinkedHashMap<>();
        final List<String> vars = new ArrayList<>();
        final byte[] body;
        Req(String method, String path, String rawQuery, Headers headers, byte[] body) {
            this.method = method; this.path = path; this.headers = headers; this.body = body;
            if (rawQuery != null) for (String kv : rawQuery.split("&")) {
                if (kv.isEmpty()) continue;
                int i = kv.indexOf('=');
                String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
                query.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
        }
        String q(String name) { return query.get(name); }
        int intQ(String name, int dflt) {
            String v = query.get(name);
            if (v == null || v.isEmpty()) return dflt;
            try { return Integer.parseInt(v.trim()); } catch (NumberFormatException e) { throw new ApiError(400, 400, "Invalid " + name); }
        }
        String header(String name) { String v = headers.getFirst(name); return v == null ? "" : v.trim(); }
        String text() { return new String(body, StandardCharsets.UTF_8); }
        JsonObject json() {
            try {
                JsonElement e = JsonParser.parseString(text());
                if (e.isJsonObject()) return e.getAsJsonObject();
            } catch (JsonParseException | IllegalStateException ignored) { }
            throw new ApiError(400, 400, "Malformed JSON body");
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    final Store store;
    private final Map<String, Handler> routes = new LinkedHashMap<>();

    private BackendServer(HttpServer http, Store store) {
        this.http = http; this.store = store;
        this.pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend-standin"); t.setDaemon(true); return t; });
        AuthRoutes.register(this, store);
        WalletRoutes.register(this, store);
        OfferRoutes.register(this, store);
        MiscRoutes.register(this, store);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
    }

    /** Binds 127.0.0.1 only; port 0 picks any free port. */
    public static BackendServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            BackendServer s = new BackendServer(http, new Store(Seed.load()));
            http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in could not bind 127.0.0.1:" + port, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }
    public void stop() { http.stop(0); pool.shutdownNow(); }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start(Integer.getInteger("backend.port", 18080));
        System.out.println("backend stand-in listening on " + s.baseUrl());
        Thread.currentThread().join();
    }

    // ---- helpers for tests ----

    /** The OTP last sent to this phone, as the user reads it from the SMS; null if none is pending. */
    public String lastOtpFor(String phone) { synchronized (store) { return store.lastOtp(phone); } }
    /** Drops all users, sessions, offers state, uploads... and the clock shift; seed data stays. */
    public void reset() { dropConnections = false; synchronized (store) { store.reset(); } }
    /** Makes a registered user with a wallet and a session, as if it had signed up by OTP. */
    public Session createUser(String fullName, String phone, String email) {
        synchronized (store) { return store.createSession(fullName, phone, email, ""); }
    }
    /** Same, signed up with a referral code (which must be valid). */
    public Session createUser(String fullName, String phone, String email, String referralCode) {
        synchronized (store) { return store.createSession(fullName, phone, email, referralCode); }
    }
    /** Moves the server clock forward (check-in days, spin cool-down, retention unlocks, token expiry). */
    public void advanceClock(long seconds) { synchronized (store) { store.clockOffsetMs += seconds * 1000L; } }
    /** Puts a user's account on hold (err_code 4032) or suspends it (4033): its next token refresh is refused with that code. */
    public void holdAccount(String userId) { synchronized (store) { store.userById(userId).blockedCode = 4032; } }
    public void suspendAccount(String userId) { synchronized (store) { store.userById(userId).blockedCode = 4033; } }
    /** Makes an access token expired now, so the next call with it answers 401. */
    public void expireAccessToken(String token) { synchronized (store) { store.expireAccess(token); } }
    /** The advertiser's postback for a click id (the click_id of a reward CTA URL): completes that reward. */
    public void postback(String clickId) { synchronized (store) { store.postback(clickId); } }
    /** A redeem made on the web redeem page: debits the wallet and records a withdrawal; returns its id. */
    public String withdraw(String userId, double coins) { synchronized (store) { return store.withdraw(userId, coins); } }
    /** The payout provider's answer for a withdrawal: PROCESSED, or FAILED (the coins come back). */
    public void settleWithdrawal(String withdrawalId, boolean processed, String errorReason) {
        synchronized (store) { store.settleWithdrawal(withdrawalId, processed, errorReason); }
    }
    public double balanceOf(String userId) { synchronized (store) { return store.balance(store.userById(userId)); } }
    public String fcmTokenOf(String userId) { synchronized (store) { return store.userById(userId).fcmToken; } }
    public int ticketCount() { synchronized (store) { return store.tickets.size(); } }
    public int uploadCount() { synchronized (store) { return store.uploads.size(); } }
    /** Package names of the inventory last synced for a profile id (empty if none). */
    public List<String> inventoryOf(String profileId) {
        synchronized (store) { Store.Profile p = store.profiles.get(profileId); return p == null ? List.of() : new ArrayList<>(p.inventory); }
    }
    /** The install attribution reported for a profile id as "gaid ref_url" (empty if none). */
    public String attributionOf(String profileId) {
        synchronized (store) { Store.Profile p = store.profiles.get(profileId); return p == null || p.gaid.isEmpty() ? "" : p.gaid + " " + p.refUrl; }
    }
    /** The text/plain body the app sends on signed calls, made with the same key: for tests that talk HTTP directly. */
    public static String signedBody(String userId, String phone, String payloadJson) { return Signing.sign(userId, phone, payloadJson); }
    /** While on, every connection is closed before any answer, as when the network drops mid-call. */
    public void dropConnections(boolean on) { dropConnections = on; }
    private volatile boolean dropConnections;

    // ---- routing ----

    void on(String method, String pattern, Handler h) { routes.put(method + " " + norm(pattern), h); }

    /** A plain HTML page at [path] (any method), written from the request by [html]. */
    void page(String path, java.util.function.Function<Req, String> html) {
        http.createContext("/" + norm(path), ex -> {
            if (dropConnections) { ex.close(); return; }
            Req req = new Req(ex.getRequestMethod(), norm(ex.getRequestURI().getPath()), ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders(), ex.getRequestBody().readAllBytes());
            byte[] bytes = html.apply(req).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(200, bytes.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
        });
    }

    private static String norm(String p) {
        String s = p;
        while (s.startsWith("/")) s = s.substring(1);
        while (s.endsWith("/")) s = s.substring(0, s.length() - 1);
        return s;
    }

    private void serve(HttpExchange ex) throws IOException {
        if (dropConnections) { ex.close(); return; }
        int status = 200;
        String out;
        try (InputStream in = ex.getRequestBody()) {
            Req req = new Req(ex.getRequestMethod().toUpperCase(), norm(ex.getRequestURI().getPath()),
                    ex.getRequestURI().getRawQuery(), ex.getRequestHeaders(), in.readAllBytes());
            Handler h = match(req);
            JsonElement res;
            synchronized (store) { res = h.handle(req); }
            if (res == NO_CONTENT) { ex.sendResponseHeaders(204, -1); ex.close(); return; }
            out = res == null ? "{}" : res.toString();
        } catch (ApiError e) {
            status = e.status;
            out = Json.o("error", e.getMessage(), "err_code", e.code).toString();
        } catch (RuntimeException e) {
            status = 500;
            out = Json.o("error", "Internal error: " + e, "err_code", 500).toString();
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    private Handler match(Req req) {
        String[] segs = req.path.split("/");
        boolean pathKnown = false;
        for (Map.Entry<String, Handler> e : routes.entrySet()) {
            int sp = e.getKey().indexOf(' ');
            String[] pat = e.getKey().substring(sp + 1).split("/");
            if (pat.length != segs.length) continue;
            List<String> vars = new ArrayList<>();
            boolean ok = true;
            for (int i = 0; i < pat.length && ok; i++) {
                if (pat[i].equals("{}")) vars.add(URLDecoder.decode(segs[i], StandardCharsets.UTF_8));
                else ok = pat[i].equals(segs[i]);
            }
            if (!ok) continue;
            pathKnown = true;
            if (e.getKey().substring(0, sp).equals(req.method)) { req.vars.addAll(vars); return e.getValue(); }
        }
        if (pathKnown) throw new ApiError(405, 405, "Method not allowed");
        throw new ApiError(404, 404, "Not found: /" + req.path);
    }
}
