// Stand-in for the app's backend server: users and sessions (OTP, login, sign-up, Google ID-token
// login/sign-up, token refresh/generate), profile, FCM token and the referral endpoints.
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Req;
import backend.Store.Token;
import backend.Store.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class AuthRoutes {
    private final Store s;
    private AuthRoutes(Store s) { this.s = s; }

    static void register(BackendServer b, Store s) {
        AuthRoutes a = new AuthRoutes(s);
        b.on("POST", "v1.1/user/otp", a::sendOtp);
        b.on("POST", "v1/user/login", a::login);
        b.on("POST", "v1/user/signup", a::signUp);
        b.on("POST", "v1/user/google_auth/login", a::googleLogin);
        b.on("POST", "v1/user/google_auth/signup", a::googleSignUp);
        b.on("POST", "v1/user/token/refresh", r -> Store.tokens(s.refreshSession(Json.str(r.json(), "refresh_token"))));
        b.on("POST", "v1/user/token/generate", r -> Store.tokens(s.issue(s.auth(r))));
        b.on("PUT", "v1/user/profile/fcm_token/update", a::fcm);
        b.on("GET", "v1/user/profile/me", a::me);
        b.on("PUT", "v1/user/profile/update", a::updateProfile);
        b.on("GET", "v1/referral/token/validate", a::validateReferral);
        b.on("GET", "v1/referral/token/generate", a::generateReferral);
        b.on("GET", "v2/referral/token/get", a::getReferral);
        b.on("GET", "v2/referral/progress", a::referralProgress);
        b.on("GET", "v1/referral/progress/count", r -> Json.o("total_referrals", s.referees(s.auth(r)).size()));
    }

    /** OtpRequestBody {phone_number, is_retry, retry_method}, reCAPTCHA token in x-token. */
    private JsonElement sendOtp(Req r) {
        if (!r.header("x-token").startsWith("recaptcha-standin-")) throw new ApiError(403, 4001, "reCAPTCHA verification failed");
        JsonObject b = r.json();
        String phone = Json.str(b, "phone_number");
        Store.checkPhone(phone);
        String method = Json.str(b, "retry_method");
        boolean retry = Json.str(b, "is_retry").equals("true");
        Store.Otp o = s.issueOtp(phone, retry && !method.isEmpty() ? method : "text");
        return Json.o("did_send", true, "resend_sms_at", o.resendAt);
    }

    /** LoginRequestBody {phone_number, otp, gaid}: a known phone gets a session, an unknown one new_user. */
    private JsonElement login(Req r) {
        JsonObject b = r.json();
        String phone = Json.str(b, "phone_number");
        Store.checkPhone(phone);
        Long otp = Json.num(b, "otp");
        s.checkOtp(phone, otp == null ? -1 : otp);
        String id = s.userByPhone.get(phone);
        if (id == null) return s.userResponse(null, true);   // the OTP stays valid for the sign-up call
        s.otps.remove(phone);
        User u = s.users.get(id);
        if (!Json.str(b, "gaid").isEmpty()) u.gaid = Json.str(b, "gaid");
        return s.userResponse(u, false);
    }

    /** SignUpRequestBody {full_name, phone_number, email, utm_source, otp, referral_code, gaid, account_link_method}. */
    private JsonElement signUp(Req r) {
        JsonObject b = r.json();
        String phone = Json.str(b, "phone_number");
        Store.checkPhone(phone);
        Long otp = Json.num(b, "otp");
        s.checkOtp(phone, otp == null ? -1 : otp);
        User u = s.createUser(Json.str(b, "full_name"), phone, Json.str(b, "email").trim(), Json.str(b, "utm_source"),
                Json.str(b, "gaid"), Json.str(b, "referral_code"), r.header("X-Device-Id"));
        s.otps.remove(phone);
        return s.userResponse(u, false);
    }

    /** Claims of the Google ID token: must hold an email; exp in the past is refused, iat far from our clock is 1005. */
    private JsonObject googleClaims(String idToken) {
        JsonObject c = Signing.jwtClaims(idToken);
        if (c == null || !Store.EMAIL.matcher(Json.str(c, "email")).matches()) throw new ApiError(400, 1006, "Invalid Google ID token");
        Long exp = Json.num(c, "exp"), iat = Json.num(c, "iat");
        if (exp != null && s.wallNow() / 1000 >= exp) throw new ApiError(400, 1006, "Google ID token expired");
        if (iat != null && Math.abs(s.wallNow() / 1000 - iat) > s.seed.cfgLong("clock_skew_seconds"))
            throw new ApiError(400, 1005, "System time is out of sync");
        return c;
    }

    private JsonElement googleLogin(Req r) {
        JsonObject c = googleClaims(Json.str(r.json(), "code"));
        String id = s.userByEmail.get(Json.str(c, "email").toLowerCase());
        return id == null ? s.userResponse(null, true) : s.userResponse(s.users.get(id), false);
    }

    /** GoogleSignUpRequestBody {code, full_name, email, utm_source, referral_code, gaid}. */
    private JsonElement googleSignUp(Req r) {
        JsonObject b = r.json();
        JsonObject c = googleClaims(Json.str(b, "code"));
        String email = Json.str(b, "email").trim();
        if (!email.equalsIgnoreCase(Json.str(c, "email"))) throw new ApiError(400, 1001, "Email does not match the Google account");
        if (s.userByEmail.containsKey(email.toLowerCase())) throw new ApiError(400, 1003, "An account with this email already exists");
        String name = Json.str(b, "full_name").isBlank() ? Json.str(c, "name") : Json.str(b, "full_name");
        User u = s.createUser(name, "", email, Json.str(b, "utm_source"), Json.str(b, "gaid"), Json.str(b, "referral_code"), r.header("X-Device-Id"));
        return s.userResponse(u, false);
    }

    /** UpdateFcmTokenBody {fcm_token}; answers the caller's current TokenModel. */
    private JsonElement fcm(Req r) {
        User u = s.auth(r);
        String tok = Json.str(r.json(), "fcm_token");
        if (tok.isBlank()) throw new ApiError(400, 400, "fcm_token is required");
        u.fcmToken = tok;
        Token t = s.access.get(r.header("Auth-Token"));
        return Store.tokens(t);
    }

    private JsonElement me(Req r) {
        User u = s.auth(r);
        return Json.o("created_at_unix", u.createdAt, "email", u.email, "full_name", u.name, "phone_number", u.phone, "user_id", u.id);
    }

    /** UpdateProfileRequestBody {full_name, email_id}. */
    private JsonElement updateProfile(Req r) {
        User u = s.auth(r);
        JsonObject b = r.json();
        String name = Json.str(b, "full_name"), email = Json.str(b, "email_id", "email").trim();
        Store.checkName(name);
        s.checkEmail(email, u);
        if (!u.email.isEmpty()) s.userByEmail.remove(u.email.toLowerCase());
        u.name = name.trim(); u.email = email;
        if (!email.isEmpty()) s.userByEmail.put(email.toLowerCase(), u.id);
        return new JsonObject();
    }

    /** 6002 invalid code; 6001 late to claim: code used up, caller already registered, or device already signed up. */
    private JsonElement validateReferral(Req r) {
        String code = r.q("code") == null ? "" : r.q("code");
        s.referrer(code, 6002, 6001);
        if (s.optionalAuth(r) != null || s.signedUpDevices.contains(r.header("X-Device-Id")))
            throw new ApiError(400, 6001, "Oops! You are late to claim this reward");
        return new JsonObject();
    }

    private JsonObject codeModel(User u) {
        JsonObject rc = s.seed.referral();
        double earned = u.txs.stream().filter(t -> t.source.equals("REFERRAL")).mapToDouble(t -> t.amount).sum();
        int used = s.referees(u).size();
        return Json.o("is_active", used < rc.get("max_count").getAsInt(), "referral_code", u.referralCode,
                "max_count", rc.get("max_count").getAsInt(), "referee_pctl", rc.get("referee_pctl").getAsInt(),
                "referrer_pctl", rc.get("referrer_pctl").getAsInt(), "minimum_offers", rc.get("minimum_offers").getAsInt(),
                "usage_count", used, "total_earnings", Json.money(earned, s.coin()));
    }

    /** Makes the caller's code on first call (letters of the name + digits); later calls answer the same code. */
    private JsonElement generateReferral(Req r) {
        User u = s.auth(r);
        if (u.referralCode == null) {
            String prefix = u.name.replaceAll("[^A-Za-z]", "").toUpperCase();
            prefix = (prefix + "XXXX").substring(0, 4);
            String code;
            do { code = prefix + (1000 + s.rnd.nextInt(9000)); } while (s.codeOwner.containsKey(code));
            u.referralCode = code;
            s.codeOwner.put(code, u.id);
        }
        return codeModel(u);
    }

    private JsonElement getReferral(Req r) {
        User u = s.auth(r);
        if (u.referralCode == null) throw new ApiError(404, 6003, "Referral code not generated yet");
        return codeModel(u);
    }

    /** ReferralsModel: each referred user's completed offers against the minimum, and what the caller earned from them. */
    private JsonElement referralProgress(Req r) {
        User u = s.auth(r);
        JsonObject rc = s.seed.referral();
        List<User> refs = s.referees(u);
        refs.sort((a, b) -> Long.compare(b.createdAt, a.createdAt));
        List<JsonElement> page = new ArrayList<>();
        for (User x : Json.page(refs, r.intQ("page", 1), s.seed.pageSize("referrals"))) {
            double earned = u.txs.stream().filter(t -> x.id.equals(t.fromUserId)).mapToDouble(t -> t.amount).sum();
            page.add(Json.o("offers_completed", s.completedOffers(x), "offers_requried", rc.get("minimum_offers").getAsInt(),
                    "user_id", x.id, "user_name", x.name, "earning", Json.money(earned, s.coin())));
        }
        int max = rc.get("max_count").getAsInt();
        if (page.isEmpty()) return BackendServer.NO_CONTENT;
        return Json.o("is_capped", refs.size() >= max, "max_referrals", max, "progress", Json.arr(page));
    }
}
