// Stand-in for the app's backend server: the in-memory state (users, sessions, OTPs, wallets and their
// transactions, referral codes, basket profiles, per-user offer progress, clicks, withdrawals, uploads,
// tickets) and the rules every route shares. All access happens under the Store's monitor.
package backend;

import backend.BackendServer.ApiError;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

final class Store {
    static final class User {
        String id, walletId, phone = "", email = "", name = "", utmSource = "", gaid = "", fcmToken = "", referralCode, referredBy, deviceId = "";
        long createdAt, lastSpinAt;
        LocalDate lastCheckin;
        int streak;
        /** Non-zero while the account is on hold (4032) or suspended (4033): its token refresh is refused with it. */
        int blockedCode;
        final List<Tx> txs = new ArrayList<>();
        final Set<String> spinNonces = new HashSet<>();
    }
    /** A wallet transaction: amount > 0 credit, < 0 debit; source is a SourceEntityType name. */
    static final class Tx { String source, title, iconUrl, fromUserId; double amount; long at; }
    static final class Token { String userId, access, refresh; long expiresAt; }
    static final class Otp { String code, method; long resendAt, expiresAt; int attempts; }
    static final class Profile {
        String id, sid, deviceId, userId, gaid = "", refUrl = "", pn = ""; long installTime, syncedAt;
        final List<String> inventory = new ArrayList<>();
    }
    static final class UserOffer {
        String userId; int offerId; long startedAt, retentionStart;
        final Map<Integer, String> rewards = new LinkedHashMap<>();
        final Set<Integer> claimedDays = new HashSet<>();
        String vote = "NIL", voteComment;
    }
    static final class Click { String id, userId, gaid; int offerId, rewardId; long at; }
    static final class Withdrawal { String id, userId, paymentStatus, errorReason = ""; double coins, amount; long at; }
    static final class Upload { String path, userId, contentType; byte[] data; }

    static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    static final Pattern PHONE = Pattern.compile("^\\+?[0-9]{6,15}$");

    final Seed seed;
    final SecureRandom rnd = new SecureRandom();
    long clockOffsetMs, seq;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> userByPhone = new HashMap<>(), userByEmail = new HashMap<>(), userByWallet = new HashMap<>();
    final Map<String, Token> access = new HashMap<>(), refresh = new HashMap<>();
    final Map<String, Otp> otps = new HashMap<>();
    final Map<String, Profile> profiles = new LinkedHashMap<>();
    final Map<String, String> profileByKey = new HashMap<>();
    final Map<String, String> codeOwner = new HashMap<>();
    final Set<String> signedUpDevices = new HashSet<>();
    final Map<String, UserOffer> userOffers = new LinkedHashMap<>();
    final Map<String, Click> clicks = new HashMap<>();
    final Map<String, Withdrawal> withdrawals = new LinkedHashMap<>();
    final Map<String, Upload> uploads = new LinkedHashMap<>();
    final List<JsonObject> tickets = new ArrayList<>();

    Store(Seed seed) { this.seed = seed; }

    void reset() {
        clockOffsetMs = 0; seq = 0;
        for (Map<?, ?> m : List.of(users, userByPhone, userByEmail, userByWallet, access, refresh, otps, profiles, profileByKey,
                codeOwner, userOffers, clicks, withdrawals, uploads)) m.clear();
        signedUpDevices.clear(); tickets.clear();
    }

    /** Business time: the wall clock moved forward by advanceClock (check-in days, cool-downs, expiries). */
    long now() { return System.currentTimeMillis() + clockOffsetMs; }
    /** Clock-skew checks (error 1005) compare a device's time with the real wall clock, not the moved one. */
    long wallNow() { return System.currentTimeMillis(); }
    long nowSec() { return now() / 1000; }
    LocalDate today() { return Instant.ofEpochMilli(now()).atZone(zone()).toLocalDate(); }
    ZoneId zone() { return ZoneId.of(seed.cfgStr("day_zone")); }
    String coin() { return seed.cfgStr("currency"); }

    String newId(String prefix) {
        StringBuilder b = new StringBuilder(prefix);
        for (int i = 0; i < 16; i++) b.append("0123456789abcdef".charAt(rnd.nextInt(16)));
        return b.toString();
    }

    // ---- sessions ----

    Token issue(User u) {
        Token t = new Token();
        t.userId = u.id; t.access = newId("at_"); t.refresh = newId("rt_");
        t.expiresAt = now() + seed.cfgLong("access_token_ttl_seconds") * 1000;
        access.put(t.access, t); refresh.put(t.refresh, t);
        return t;
    }

    /** The user of the request's Auth-Token; 401 when it is missing, unknown or expired (the app then refreshes). */
    User auth(BackendServer.Req r) {
        String tok = r.header("Auth-Token");
        if (tok.isEmpty()) throw new ApiError(401, 4010, "Missing auth token");
        Token t = access.get(tok);
        if (t == null) throw new ApiError(401, 4011, "Invalid auth token");
        if (now() >= t.expiresAt) throw new ApiError(401, 4012, "Auth token expired");
        return users.get(t.userId);
    }

    /** The caller if it sends a valid Auth-Token, else null (for calls made before or after login). */
    User optionalAuth(BackendServer.Req r) {
        Token t = access.get(r.header("Auth-Token"));
        return t == null || now() >= t.expiresAt ? null : users.get(t.userId);
    }

    Token refreshSession(String refreshToken) {
        Token old = refresh.get(refreshToken == null ? "" : refreshToken);
        if (old == null || !users.containsKey(old.userId)) throw new ApiError(403, 4031, "Session ended, please log in again");
        // A blocked account keeps its session: each refresh is refused with the same code.
        int blocked = users.get(old.userId).blockedCode;
        if (blocked != 0) throw new ApiError(403, blocked, blocked == 4032 ? "Account on hold" : "Account suspended");
        refresh.remove(old.refresh);
        access.remove(old.access);
        return issue(users.get(old.userId));
    }

    void expireAccess(String token) { Token t = access.get(token); if (t != null) t.expiresAt = now() - 1; }

    User userById(String id) {
        User u = users.get(id);
        if (u == null) throw new IllegalArgumentException("no user " + id);
        return u;
    }

    /** A wallet id path segment must be the caller's wallet (the app also sends its user id there). */
    void checkWallet(User u, String wid) {
        if (!wid.equals(u.walletId) && !wid.equals(u.id)) throw new ApiError(403, 4032, "Wallet does not belong to this user");
    }

    // ---- OTP ----

    Otp issueOtp(String phone, String method) {
        Otp prev = otps.get(phone);
        if (prev != null && nowSec() < prev.resendAt) throw new ApiError(429, 1008, "Please wait before requesting another OTP");
        Otp o = new Otp();
        o.code = String.valueOf(100000 + rnd.nextInt(900000));
        o.method = method;
        o.resendAt = nowSec() + seed.cfgLong("otp_resend_seconds");
        o.expiresAt = nowSec() + seed.cfgLong("otp_ttl_seconds");
        otps.put(phone, o);
        return o;
    }

    String lastOtp(String phone) { Otp o = otps.get(phone); return o == null ? null : o.code; }

    /** Checks the OTP last sent to the phone; wrong, expired or too many tries answers 400 / 1004. */
    void checkOtp(String phone, long otp) {
        Otp o = otps.get(phone);
        if (o == null || nowSec() >= o.expiresAt) throw new ApiError(400, 1004, "OTP expired, please request a new one");
        if (Long.parseLong(o.code) != otp) {
            if (++o.attempts >= seed.cfgLong("otp_max_attempts")) otps.remove(phone);
            throw new ApiError(400, 1004, "Incorrect OTP");
        }
    }

    static void checkPhone(String phone) {
        if (!PHONE.matcher(phone).matches()) throw new ApiError(400, 1009, "Invalid phone number");
    }

    // ---- users and referral ----

    /** The owner of a usable referral code; codes that are unknown give invalidCode, used-up codes exhaustedCode. */
    User referrer(String code, int invalidCode, int exhaustedCode) {
        String owner = codeOwner.get(code.trim().toUpperCase());
        if (owner == null) throw new ApiError(400, invalidCode, "This referral code is invalid");
        User o = users.get(owner);
        if (referees(o).size() >= seed.referral().get("max_count").getAsInt())
            throw new ApiError(400, exhaustedCode, "Oops! You are late to claim this reward");
        return o;
    }

    List<User> referees(User u) {
        List<User> l = new ArrayList<>();
        for (User x : users.values()) if (u.id.equals(x.referredBy)) l.add(x);
        return l;
    }

    static void checkName(String name) {
        String n = name == null ? "" : name.trim();
        if (n.length() < 3 || n.length() > 20) throw new ApiError(400, 1007, "Name must be 3 to 20 characters");
    }

    void checkEmail(String email, User self) {
        if (email.isEmpty()) return;
        if (!EMAIL.matcher(email).matches()) throw new ApiError(400, 1001, "Invalid email address");
        String other = userByEmail.get(email.toLowerCase());
        if (other != null && (self == null || !other.equals(self.id))) throw new ApiError(400, 1001, "This email is already in use");
    }

    /** Makes a user with its wallet after every sign-up check (1007 name, 1001 email, 1003 exists, 1002 referral). */
    User createUser(String name, String phone, String email, String utm, String gaid, String referralCode, String deviceId) {
        checkName(name);
        checkEmail(email, null);
        if (!phone.isEmpty() && userByPhone.containsKey(phone)) throw new ApiError(400, 1003, "An account with this phone number already exists");
        User ref = referralCode == null || referralCode.isBlank() ? null : referrer(referralCode, 1002, 1002);
        User u = new User();
        u.id = "u" + (1000 + ++seq);
        u.walletId = newId("w_");
        u.name = name.trim(); u.phone = phone; u.email = email; u.utmSource = utm; u.gaid = gaid; u.deviceId = deviceId;
        u.createdAt = nowSec();
        u.referredBy = ref == null ? null : ref.id;
        users.put(u.id, u);
        userByWallet.put(u.walletId, u.id);
        if (!phone.isEmpty()) userByPhone.put(phone, u.id);
        if (!email.isEmpty()) userByEmail.put(email.toLowerCase(), u.id);
        if (!deviceId.isEmpty()) signedUpDevices.add(deviceId);
        return u;
    }

    BackendServer.Session createSession(String name, String phone, String email, String referralCode) {
        User u = createUser(name, phone, email, "", "", referralCode, "");
        Token t = issue(u);
        return new BackendServer.Session(t.access, t.refresh, u.id, u.walletId, u.phone);
    }

    /** The UserResponseModel: {"new_user", "tokens", "user", "wid"}. */
    JsonObject userResponse(User u, boolean newUser) {
        if (u == null) return Json.o("new_user", newUser, "tokens", null, "user", null, "wid", "");
        Token t = issue(u);
        return Json.o("new_user", newUser, "tokens", tokens(t), "user", Json.o("email", u.email, "full_name", u.name,
                "phone_number", u.phone, "user_id", u.id, "utm_source", u.utmSource), "wid", u.walletId);
    }

    static JsonObject tokens(Token t) { return Json.o("access_token", t.access, "refresh_token", t.refresh); }

    // ---- wallet ----

    Tx credit(User u, double amount, String source, String title, String iconUrl) {
        Tx t = new Tx();
        t.amount = Json.round2(amount); t.source = source; t.title = title; t.at = nowSec();
        t.iconUrl = iconUrl == null || iconUrl.isEmpty() ? seed.config.getAsJsonObject("icons").get(source).getAsString() : iconUrl;
        u.txs.add(t);
        return t;
    }

    double balance(User u) { return Json.round2(u.txs.stream().mapToDouble(t -> t.amount).sum()); }

    /** Coins earned: every credit except the return of a failed withdrawal. */
    double totalEarned(User u) {
        return Json.round2(u.txs.stream().filter(t -> t.amount > 0 && !t.source.equals("TRANSACTION_REVERSAL")).mapToDouble(t -> t.amount).sum());
    }

    /** An offer reward to the user, plus the referral shares: the referee's bonus and the referrer's cut. */
    void creditOfferReward(User u, double amount, Seed.OfferDef def, String label) {
        credit(u, amount, "OFFER_REWARD", def.title + " - " + label, def.iconUrl);
        if (u.referredBy == null) return;
        JsonObject rc = seed.referral();
        double bonus = amount * rc.get("referee_pctl").getAsDouble() / 100.0;
        if (bonus > 0) credit(u, bonus, "BONUS", "Referral bonus: " + def.title, null);
        User ref = users.get(u.referredBy);
        double cut = amount * rc.get("referrer_pctl").getAsDouble() / 100.0;
        if (ref != null && cut > 0 && completedOffers(u) >= rc.get("minimum_offers").getAsInt())
            credit(ref, cut, "REFERRAL", "Referral earnings from " + u.name, null).fromUserId = u.id;
    }

    String withdraw(String userId, double coins) {
        User u = userById(userId);
        if (coins <= 0 || coins > balance(u)) throw new IllegalArgumentException("cannot withdraw " + coins + " of " + balance(u));
        if (coins < seed.cfgDouble("minimum_payout")) throw new IllegalArgumentException("below minimum payout");
        Withdrawal w = new Withdrawal();
        w.id = newId("wd_"); w.userId = userId; w.coins = coins; w.at = nowSec(); w.paymentStatus = "PROCESSING";
        w.amount = Json.round2(coins * seed.cfgDouble("conversion_rate"));
        credit(u, -coins, "REDEEM", "Redeemed " + Json.round2(w.amount) + " " + seed.cfgStr("money_currency"), null);
        withdrawals.put(w.id, w);
        return w.id;
    }

    void settleWithdrawal(String id, boolean processed, String reason) {
        Withdrawal w = withdrawals.get(id);
        if (w == null || !w.paymentStatus.equals("PROCESSING")) throw new IllegalArgumentException("no pending withdrawal " + id);
        w.paymentStatus = processed ? "PROCESSED" : "FAILED";
        if (!processed) {
            w.errorReason = reason == null ? "" : reason;
            credit(users.get(w.userId), w.coins, "TRANSACTION_REVERSAL", "Redeem failed, coins returned", null);
        }
    }

    // ---- offers ----

    Seed.OfferDef offer(int id) {
        for (Seed.OfferDef d : seed.offers) if (d.id == id) return d;
        throw new ApiError(404, 7004, "Offer not found");
    }

    UserOffer userOffer(User u, int offerId) { return userOffers.get(u.id + ":" + offerId); }

    /** Offer-wide status: CAPPED once as many users completed it as its cap allows. */
    String offerStatus(Seed.OfferDef d) {
        if (d.cap <= 0) return "ACTIVE";
        long done = userOffers.values().stream().filter(uo -> uo.offerId == d.id
                && "COMPLETED".equals(uo.rewards.get(d.defaultReward().id))).count();
        return done >= d.cap ? "CAPPED" : "ACTIVE";
    }

    /** NIL (not started), ONGOING, COMPLETED (all rewards done, retention days all claimed or expired) or EXPIRED. */
    String userStatus(UserOffer uo, Seed.OfferDef d) {
        if (uo == null) return "NIL";
        boolean postbacksDone = uo.rewards.values().stream().allMatch("COMPLETED"::equals);
        if (postbacksDone) {
            if (d.retention == null) return "COMPLETED";
            return d.retention.days.stream().allMatch(day -> Set.of("CLAIMED", "EXPIRED").contains(dayStatus(uo, d, day))) ? "COMPLETED" : "ONGOING";
        }
        return d.expiresAt > 0 && nowSec() >= d.expiresAt ? "EXPIRED" : "ONGOING";
    }

    /** A retention day (counted from the default reward's completion): LOCKED until start + day*unit, then UNCLAIMED for one unit, then EXPIRED; CLAIMED once redeemed. */
    String dayStatus(UserOffer uo, Seed.OfferDef d, Seed.DayDef day) {
        if (uo.claimedDays.contains(day.day)) return "CLAIMED";
        if (uo.retentionStart == 0) return "LOCKED";
        long unlock = uo.retentionStart + day.day * d.retention.unitSeconds;
        if (nowSec() < unlock) return "LOCKED";
        return nowSec() < unlock + d.retention.unitSeconds ? "UNCLAIMED" : "EXPIRED";
    }

    /** Offers whose default reward the advertiser confirmed. */
    int completedOffers(User u) {
        int n = 0;
        for (UserOffer uo : userOffers.values()) {
            if (!uo.userId.equals(u.id)) continue;
            if ("COMPLETED".equals(uo.rewards.get(offer(uo.offerId).defaultReward().id))) n++;
        }
        return n;
    }

    int offersTried(User u) { return (int) userOffers.values().stream().filter(uo -> uo.userId.equals(u.id)).count(); }

    /** The advertiser's confirmation of a clicked reward: the reward is completed and paid once. */
    void postback(String clickId) {
        Click c = clicks.get(clickId);
        if (c == null) throw new IllegalArgumentException("unknown click " + clickId);
        User u = users.get(c.userId);
        UserOffer uo = userOffer(u, c.offerId);
        Seed.OfferDef d = offer(c.offerId);
        String st = uo.rewards.get(c.rewardId);
        if (!"ONGOING".equals(st) && !"LOCAL_VERIFIED".equals(st)) return;
        if ("EXPIRED".equals(userStatus(uo, d))) return;
        uo.rewards.put(c.rewardId, "COMPLETED");
        Seed.RewardDef r = d.rewards.stream().filter(x -> x.id == c.rewardId).findFirst().orElseThrow();
        creditOfferReward(u, r.payout, d, r.label);
        if (d.retention != null && uo.retentionStart == 0 && c.rewardId == d.defaultReward().id) uo.retentionStart = nowSec();
    }
}
