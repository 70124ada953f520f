// Stand-in for the app's backend server: offers (list by list_type/page/sort/tags, details), the signed
// signals (ongoing, local_verify, retention redeem), the reward CTA URL and votes. Each user's offer
// progress lives in Store.UserOffer; rewards are completed by the advertiser's postback (Store.postback).
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Req;
import backend.Seed.OfferDef;
import backend.Store.User;
import backend.Store.UserOffer;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class OfferRoutes {
    private final Store s;
    private OfferRoutes(Store s) { this.s = s; }

    static void register(BackendServer b, Store s) {
        OfferRoutes o = new OfferRoutes(s);
        b.on("GET", "v6/offer/user/list", o::list);
        b.on("GET", "v6/offer/user/details", o::details);
        b.on("POST", "v1/user_offer/signal/ongoing", o::ongoing);
        b.on("POST", "v1/user_offer/signal/local_verify", o::localVerify);
        b.on("POST", "v1/user_offer/retention/redeem", o::redeemRetention);
        b.on("GET", "v1/offer/reward/cta", o::cta);
        b.on("POST", "v1/user_offer/vote/submit", o::vote);
    }

    private static String lang(Req r) { return r.header("x-language"); }

    private String text(OfferDef d, String field, String dflt, String lang) {
        Map<String, String> t = d.i18n == null ? null : d.i18n.get(lang.toLowerCase());
        return t != null && t.get(field) != null ? t.get(field) : dflt;
    }

    private int upvotes(OfferDef d) {
        return d.baseUpvotes + (int) s.userOffers.values().stream().filter(uo -> uo.offerId == d.id && uo.vote.equals("UPVOTE")).count();
    }

    /** The OfferModel JSON for this user. */
    private JsonObject offerJson(OfferDef d, User u, String lang) {
        UserOffer uo = s.userOffer(u, d.id);
        String us = s.userStatus(uo, d);
        return Json.o("offer_id", String.valueOf(d.id), "title", text(d, "title", d.title, lang), "desc", text(d, "desc", d.desc, lang),
                "type", d.type, "payout", Json.money(d.totalPayout(), s.coin()), "creatives", Json.o("icon_url", d.iconUrl),
                "metrics", Json.o("ttfp_ms", d.ttfpMs, "upvotes", upvotes(d)), "tags", d.tags,
                "platform", Json.o("id", d.packageName), "status", Json.o("offer_status", s.offerStatus(d), "user_status", us),
                "vote", Json.o("can_vote", !us.equals("NIL"), "last_vote_state", uo == null ? "NIL" : uo.vote));
    }

    private boolean visibleIn(OfferDef d, String country) {
        return country.isEmpty() || d.countries.isEmpty() || d.countries.contains(country.toUpperCase());
    }

    /** OfferListModel {"results": [...]}: active = not started and open; ongoing / completed / expired by the user's progress. */
    private JsonElement list(Req r) {
        User u = s.auth(r);
        String type = r.q("list_type") == null ? "" : r.q("list_type").toLowerCase();
        if (!Set.of("active", "ongoing", "completed", "expired").contains(type)) throw new ApiError(400, 400, "Unknown list_type");
        String tagsQ = r.q("tags") == null ? "" : r.q("tags").trim();
        List<String> tags = tagsQ.isEmpty() ? List.of() : Arrays.asList(tagsQ.toUpperCase().split("\\s*,\\s*"));
        List<OfferDef> hits = new ArrayList<>();
        for (OfferDef d : s.seed.offers) {
            String us = s.userStatus(s.userOffer(u, d.id), d);
            boolean inList = type.equals("active")
                    ? us.equals("NIL") && s.offerStatus(d).equals("ACTIVE") && visibleIn(d, r.header("x-country")) && (d.expiresAt == 0 || s.nowSec() < d.expiresAt)
                    : us.equalsIgnoreCase(type);
            if (inList && (tags.isEmpty() || d.tags.stream().anyMatch(tags::contains))) hits.add(d);
        }
        String sort = r.q("sort") == null ? "" : r.q("sort").trim();
        Comparator<OfferDef> cmp = null;
        if (sort.endsWith("ttfp")) cmp = Comparator.comparingLong(d -> d.ttfpMs == null ? Long.MAX_VALUE : d.ttfpMs);
        else if (sort.endsWith("payout")) cmp = Comparator.comparingDouble(OfferDef::totalPayout);
        else if (!sort.isEmpty()) throw new ApiError(400, 400, "Unknown sort");
        if (cmp != null) hits.sort(sort.startsWith("-") ? cmp.reversed() : cmp);
        JsonArray a = new JsonArray();
        for (OfferDef d : Json.page(hits, r.intQ("page", 1), s.seed.pageSize("offers"))) a.add(offerJson(d, u, lang(r)));
        // An empty page (past the last one, or nothing matches) is answered 204 with no body, which the app reads as its empty state.
        if (a.isEmpty()) return BackendServer.NO_CONTENT;
        return Json.o("results", a);
    }

    /** OfferDetailsModel {"offer", "postback_reward": [...], "retention_reward": {...} | null}. */
    private JsonElement details(Req r) {
        User u = s.auth(r);
        String id = r.q("offer_id");
        if (id == null || id.isBlank()) throw new ApiError(400, 400, "offer_id is required");
        OfferDef d;
        try { d = s.offer(Integer.parseInt(id.trim())); } catch (NumberFormatException e) { throw new ApiError(404, 7004, "Offer not found"); }
        UserOffer uo = s.userOffer(u, d.id);
        JsonArray rewards = new JsonArray();
        for (Seed.RewardDef rd : d.rewards)
            rewards.add(Json.o("reward_id", rd.id, "is_default", rd == d.defaultReward(), "label", rd.label, "steps", rd.steps,
                    "payout", Json.money(rd.payout, s.coin()), "status", uo == null ? "NIL" : uo.rewards.get(rd.id)));
        JsonObject retention = null;
        if (d.retention != null) {
            JsonArray days = new JsonArray();
            long unlocksIn = 0;
            for (Seed.DayDef day : d.retention.days) {
                String st = uo == null ? "LOCKED" : s.dayStatus(uo, d, day);
                days.add(Json.o("day", day.day, "payout", Json.money(day.payout, s.coin()), "status", st));
                if (unlocksIn == 0 && st.equals("LOCKED") && uo != null && uo.retentionStart > 0)
                    unlocksIn = uo.retentionStart + day.day * d.retention.unitSeconds - s.nowSec();
            }
            String rs = uo == null || uo.retentionStart == 0 ? (uo == null ? "NIL" : "LOCKED")
                    : s.userStatus(uo, d).equals("COMPLETED") ? "COMPLETED" : "ONGOING";
            retention = Json.o("reward_id", d.retention.id, "status", rs, "unlocks_in", unlocksIn, "retention_status", days);
        }
        return Json.o("offer", offerJson(d, u, lang(r)), "postback_reward", rewards, "retention_reward", retention);
    }

    /** Signed OfferRequest {offer_id, reward_id}: the offer and reward it names, checked against the caller. */
    private Object[] signedOffer(Req r, User u) {
        JsonObject p = Signing.verify(u, r.text());
        Long offerId = Json.num(p, "offer_id"), rewardId = Json.num(p, "reward_id");
        if (offerId == null || rewardId == null) throw new ApiError(400, 7001, "Malformed signed request");
        OfferDef d = s.offer(offerId.intValue());
        return new Object[]{d, rewardId.intValue(), p};
    }

    /** Starts the offer: every postback reward becomes ONGOING. The reward named must be the default one. */
    private JsonElement ongoing(Req r) {
        User u = s.auth(r);
        Object[] x = signedOffer(r, u);
        OfferDef d = (OfferDef) x[0];
        if ((int) x[1] != d.defaultReward().id) throw new ApiError(400, 7006, "Reward does not belong to this offer");
        UserOffer uo = s.userOffer(u, d.id);
        if (uo != null) {
            if (s.userStatus(uo, d).equals("ONGOING")) return new JsonObject();
            throw new ApiError(400, 7007, "Offer is no longer available");
        }
        if (!s.offerStatus(d).equals("ACTIVE") || !visibleIn(d, r.header("x-country")) || (d.expiresAt > 0 && s.nowSec() >= d.expiresAt))
            throw new ApiError(400, 7007, "Offer is no longer available");
        uo = new UserOffer();
        uo.userId = u.id; uo.offerId = d.id; uo.startedAt = s.nowSec();
        for (Seed.RewardDef rd : d.rewards) uo.rewards.put(rd.id, "ONGOING");
        s.userOffers.put(u.id + ":" + d.id, uo);
        return new JsonObject();
    }

    /** The app saw the app installed/opened: the reward waits for the advertiser (LOCAL_VERIFIED). */
    private JsonElement localVerify(Req r) {
        User u = s.auth(r);
        Object[] x = signedOffer(r, u);
        OfferDef d = (OfferDef) x[0];
        UserOffer uo = s.userOffer(u, d.id);
        String st = uo == null ? null : uo.rewards.get((int) x[1]);
        if (st == null) throw new ApiError(400, 7006, "Reward does not belong to a started offer");
        if (st.equals("ONGOING")) uo.rewards.put((int) x[1], "LOCAL_VERIFIED");
        else if (!st.equals("LOCAL_VERIFIED") && !st.equals("COMPLETED")) throw new ApiError(400, 7008, "Reward is " + st);
        return new JsonObject();
    }

    /** Signed OfferRequestWithDate {offer_id, reward_id, current_time(ms)}: pays the first UNCLAIMED retention day. */
    private JsonElement redeemRetention(Req r) {
        User u = s.auth(r);
        Object[] x = signedOffer(r, u);
        OfferDef d = (OfferDef) x[0];
        Long at = Json.num((JsonObject) x[2], "current_time");
        if (at == null || Math.abs(s.wallNow() - at) > s.seed.cfgLong("clock_skew_seconds") * 1000) throw new ApiError(400, 1005, "System time is out of sync");
        UserOffer uo = s.userOffer(u, d.id);
        if (d.retention == null || (int) x[1] != d.retention.id || uo == null) throw new ApiError(400, 7006, "Reward does not belong to a started offer");
        for (Seed.DayDef day : d.retention.days) {
            if (!s.dayStatus(uo, d, day).equals("UNCLAIMED")) continue;
            uo.claimedDays.add(day.day);
            s.creditOfferReward(u, day.payout, d, "Day " + day.day);
            return new JsonObject();
        }
        throw new ApiError(400, 7003, "No retention reward to claim now");
    }

    /** CtaResponseModel {"url"}: the offer's tracking URL with a fresh click id for this user and reward. */
    private JsonElement cta(Req r) {
        User u = s.auth(r);
        int rewardId = r.intQ("reward_id", -1);
        for (OfferDef d : s.seed.offers) for (Seed.RewardDef rd : d.rewards) {
            if (rd.id != rewardId) continue;
            UserOffer uo = s.userOffer(u, d.id);
            if (uo == null || !s.userStatus(uo, d).equals("ONGOING")) throw new ApiError(400, 7009, "Start the offer first");
            Store.Click c = new Store.Click();
            c.id = s.newId("clk_"); c.userId = u.id; c.offerId = d.id; c.rewardId = rd.id; c.at = s.nowSec();
            c.gaid = r.q("ga_id") == null ? "" : r.q("ga_id");
            s.clicks.put(c.id, c);
            String url = d.ctaUrl.replace("{offer_id}", String.valueOf(d.id)).replace("{reward_id}", String.valueOf(rd.id))
                    .replace("{click_id}", c.id).replace("{ga_id}", URLEncoder.encode(c.gaid, StandardCharsets.UTF_8));
            return Json.o("url", url);
        }
        throw new ApiError(404, 7004, "Reward not found");
    }

    /** VoteRequest {offer_id, vote_state, vote_comment}: only users who started the offer may vote. */
    private JsonElement vote(Req r) {
        User u = s.auth(r);
        JsonObject b = r.json();
        OfferDef d;
        try { d = s.offer(Integer.parseInt(Json.str(b, "offer_id").trim())); } catch (NumberFormatException e) { throw new ApiError(404, 7004, "Offer not found"); }
        String v = Json.str(b, "vote_state").toUpperCase();
        if (!Set.of("UPVOTE", "DOWNVOTE", "NIL").contains(v)) throw new ApiError(400, 400, "Unknown vote_state");
        UserOffer uo = s.userOffer(u, d.id);
        if (uo == null) throw new ApiError(400, 7010, "Try the offer before voting");
        uo.vote = v;
        uo.voteComment = Json.str(b, "vote_comment");
        return new JsonObject();
    }
}
