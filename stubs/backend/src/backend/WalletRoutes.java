// Stand-in for the app's backend server: wallet (balance, minimum payout, earning history, withdrawals,
// totals, user card), daily check-in and the spin wheel. Every figure is computed from the wallet's
// transactions and the user's check-in / spin / offer state.
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Req;
import backend.Store.Tx;
import backend.Store.User;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class WalletRoutes {
    private final Store s;
    private WalletRoutes(Store s) { this.s = s; }

    static void register(BackendServer b, Store s) {
        WalletRoutes w = new WalletRoutes(s);
        b.on("GET", "v2/wallet/{}/balance", w::balance);
        b.on("GET", "v2/wallet/{}/minimum_payout", r -> {
            s.auth(r);
            return Json.o("minimum_payout", Json.money(s.seed.cfgDouble("minimum_payout"), s.coin()));
        });
        b.on("GET", "v2/wallet/{}/transactions", w::earnings);
        b.on("GET", "v2/transaction/{}/list", w::withdrawals);
        b.on("GET", "v2/wallet/{}/total", r -> Json.o("total_earned", Json.money(s.totalEarned(w.wallet(r)), s.coin())));
        b.on("GET", "v1/transaction/total/me", w::moneyEarned);
        b.on("GET", "v1/user_offer/total_offers/me", r -> Json.o("total_offers_tried", s.offersTried(s.auth(r))));
        b.on("GET", "v2/user/card/me", w::card);
        b.on("GET", "v2.1/dailycheckin/status", w::checkinStatus);
        b.on("GET", "v1/dailycheckin/claim", w::checkinClaim);
        b.on("GET", "v2.1/spinwheel/info", w::spinInfo);
        b.on("POST", "v2/spinwheel/spin", w::spin);
    }

    private User wallet(Req r) {
        User u = s.auth(r);
        s.checkWallet(u, r.vars.get(0));
        return u;
    }

    private JsonElement balance(Req r) {
        User u = wallet(r);
        return Json.o("balance", Json.money(s.balance(u), s.coin()), "conversion_rate", s.seed.cfgDouble("conversion_rate"));
    }

    /** EarningHistory: the wallet's transactions, newest first, one page. */
    private JsonElement earnings(Req r) {
        User u = wallet(r);
        List<Tx> all = new ArrayList<>(u.txs);
        all.sort(Comparator.comparingLong((Tx t) -> t.at).reversed());
        JsonArray a = new JsonArray();
        for (Tx t : Json.page(all, r.intQ("page", 1), s.seed.pageSize("earnings")))
            a.add(Json.o("created_at_unix", t.at, "icon_url", t.iconUrl, "value", Json.money(Math.abs(t.amount), s.coin()),
                    "title", t.title, "transaction_type", t.amount >= 0 ? "CREDIT" : "DEBIT"));
        return a.isEmpty() ? BackendServer.NO_CONTENT : a;
    }

    /** TransactionsHistory: the user's withdrawals, newest first. */
    private JsonElement withdrawals(Req r) {
        User u = wallet(r);
        List<Store.Withdrawal> all = new ArrayList<>();
        for (Store.Withdrawal x : s.withdrawals.values()) if (x.userId.equals(u.id)) all.add(0, x);
        JsonArray a = new JsonArray();
        for (Store.Withdrawal x : Json.page(all, r.intQ("page", 1), s.seed.pageSize("withdrawals")))
            a.add(Json.o("created_at_unix", x.at, "status", x.paymentStatus.equals("PROCESSED") ? "SUCCESS" : x.paymentStatus.equals("FAILED") ? "FAILED" : "PENDING",
                    "to_currency_amount", x.amount, "to_currency", s.seed.cfgStr("money_currency"),
                    "payment_status", x.paymentStatus, "error_reason", x.errorReason));
        return a.isEmpty() ? BackendServer.NO_CONTENT : a;
    }

    /** TotalMoneyEarned: real money paid out (processed withdrawals). */
    private JsonElement moneyEarned(Req r) {
        User u = s.auth(r);
        double paid = s.withdrawals.values().stream().filter(x -> x.userId.equals(u.id) && x.paymentStatus.equals("PROCESSED"))
                .mapToDouble(x -> x.amount).sum();
        return Json.o("total", Json.money(paid, s.seed.cfgStr("money_currency")));
    }

    private JsonElement card(Req r) {
        User u = s.auth(r);
        if (r.q("wid") != null && !r.q("wid").isEmpty()) s.checkWallet(u, r.q("wid"));
        return Json.o("user_id", u.id, "full_name", u.name, "balance", Json.money(s.balance(u), s.coin()),
                "total_earned", Json.money(s.totalEarned(u), s.coin()), "offers_completed", s.completedOffers(u),
                "offers_tried", s.offersTried(u), "referrals", s.referees(u).size(), "current_streak", currentStreak(u));
    }

    // ---- daily check-in ----

    private int streakDays() { return s.seed.dailyreward.getAsJsonArray("streaks").size(); }

    /** Days of the running streak as of today (0 once a day was missed or the cycle ended yesterday). */
    private int currentStreak(User u) {
        LocalDate today = s.today();
        if (today.equals(u.lastCheckin)) return u.streak;
        if (today.minusDays(1).equals(u.lastCheckin) && u.streak < streakDays()) return u.streak;
        return 0;
    }

    private void checkinGate(User u, boolean claiming) {
        int need = s.seed.dailyreward.get("min_completed_offers").getAsInt();
        if (s.completedOffers(u) < need) throw new ApiError(claiming ? 403 : 200, 2001, "Complete " + need + " offers to unlock daily rewards");
        if (s.today().equals(u.lastCheckin)) throw new ApiError(claiming ? 400 : 200, 2002, "Already claimed today, come back tomorrow");
    }

    private JsonElement checkinStatus(Req r) {
        User u = s.auth(r);
        int cur = currentStreak(u), code = 0;
        String msg = "";
        try { checkinGate(u, false); } catch (ApiError e) { code = e.code; msg = e.getMessage(); }
        long unlockAt = s.today().equals(u.lastCheckin) ? s.today().plusDays(1).atStartOfDay(s.zone()).toEpochSecond() : s.nowSec();
        JsonArray streaks = new JsonArray();
        for (JsonElement e : s.seed.dailyreward.getAsJsonArray("streaks")) {
            JsonObject d = e.getAsJsonObject();
            double payout = d.get("payout").getAsDouble();
            streaks.add(Json.o("day", d.get("day").getAsInt(), "payout_in_inr", Json.round2(payout * s.seed.cfgDouble("conversion_rate")),
                    "payout", Json.money(payout, s.coin()), "isDone", d.get("day").getAsInt() <= cur));
        }
        return Json.o("current_streak", cur, "next_reward_time_left", Math.max(0, unlockAt - s.nowSec()), "next_reward_unlock_at", unlockAt,
                "error_code", code, "error_value", msg, "streaks", streaks);
    }

    private JsonElement checkinClaim(Req r) {
        User u = s.auth(r);
        checkinGate(u, true);
        int day = currentStreak(u) + 1;
        JsonObject d = s.seed.dailyreward.getAsJsonArray("streaks").get(day - 1).getAsJsonObject();
        s.credit(u, d.get("payout").getAsDouble(), "DAILY_CHECKIN", "Daily check-in: day " + day, null);
        u.streak = day;
        u.lastCheckin = s.today();
        return new JsonObject();
    }

    // ---- spin wheel ----

    private void spinGate(User u, boolean spinning) {
        JsonObject c = s.seed.spinwheel;
        int need = c.get("min_completed_offers").getAsInt();
        if (s.completedOffers(u) < need) throw new ApiError(spinning ? 403 : 200, 2001, "Complete " + need + " offer(s) to unlock the spin wheel");
        long left = u.lastSpinAt == 0 ? 0 : u.lastSpinAt + c.get("cooldown_seconds").getAsLong() - s.nowSec();
        if (left > 0) throw new ApiError(spinning ? 400 : 200, 2002, "Next spin in " + left + " seconds");
    }

    private JsonElement spinInfo(Req r) {
        User u = s.auth(r);
        JsonObject c = s.seed.spinwheel;
        int code = 0;
        String msg = "";
        try { spinGate(u, false); } catch (ApiError e) { code = e.code; msg = e.getMessage(); }
        long left = code == 2002 ? u.lastSpinAt + c.get("cooldown_seconds").getAsLong() - s.nowSec() : 0;
        return Json.o("cost", Json.money(c.get("cost").getAsDouble(), s.coin()), "is_active", code == 0, "next_active_time_left", left,
                "slices", c.getAsJsonArray("slices"), "error_code", code, "error_value", msg);
    }

    /** Signed SpinWheelRequest {"randon": nonce}: cost debited, a random slice credited, cool-down started. */
    private JsonElement spin(Req r) {
        User u = s.auth(r);
        JsonObject p = Signing.verify(u, r.text());
        String nonce = Json.str(p, "randon");
        if (nonce.isBlank()) throw new ApiError(400, 7001, "Malformed signed request");
        if (u.spinNonces.contains(nonce)) throw new ApiError(400, 7005, "Duplicate request");
        spinGate(u, true);
        double cost = s.seed.spinwheel.get("cost").getAsDouble();
        if (s.balance(u) < cost) throw new ApiError(400, 2003, "Not enough coins to spin");
        u.spinNonces.add(nonce);
        if (cost > 0) s.credit(u, -cost, "SPIN_WHEEL", "Spin wheel cost", null);
        JsonArray slices = s.seed.spinwheel.getAsJsonArray("slices");
        double won = slices.get(s.rnd.nextInt(slices.size())).getAsDouble();
        if (won > 0) s.credit(u, won, "SPIN_WHEEL", "Spin wheel reward", null);
        u.lastSpinAt = s.nowSec();
        return Json.o("reward_won", Json.money(won, s.coin()));
    }
}
