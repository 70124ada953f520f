// Stand-in for the app's backend server: loads the seed data (/backend/*.json on the class path) once
// at start. Offers are read into small classes; the rest stays as JSON objects.
package backend;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Seed {
    static final class RewardDef { int id; String label = ""; String steps = ""; double payout; boolean isDefault; }
    static final class DayDef { int day; double payout; }
    static final class RetentionDef { int id; long unitSeconds = 86400; List<DayDef> days = new ArrayList<>(); }
    static final class OfferDef {
        int id; String title = "", desc = "", type = "CPI", packageName = "", iconUrl = "", ctaUrl = "";
        List<String> tags = new ArrayList<>(), countries = new ArrayList<>();
        Long ttfpMs; int baseUpvotes; int cap; long expiresAt;
        Map<String, Map<String, String>> i18n;
        List<RewardDef> rewards = new ArrayList<>();
        RetentionDef retention;
        RewardDef defaultReward() { return rewards.stream().filter(r -> r.isDefault).findFirst().orElse(rewards.get(0)); }
        double totalPayout() {
            double t = rewards.stream().mapToDouble(r -> r.payout).sum();
            if (retention != null) t += retention.days.stream().mapToDouble(d -> d.payout).sum();
            return t;
        }
    }

    final JsonObject config, spinwheel, dailyreward, guard, countries, news;
    final JsonArray banners, faq, games;
    final List<OfferDef> offers;

    private Seed() {
        config = read("config.json").getAsJsonObject();
        spinwheel = read("spinwheel.json").getAsJsonObject();
        dailyreward = read("dailyreward.json").getAsJsonObject();
        guard = read("guard.json").getAsJsonObject();
        countries = read("countries.json").getAsJsonObject();
        news = read("news.json").getAsJsonObject();
        banners = read("banners.json").getAsJsonArray();
        faq = read("faq.json").getAsJsonArray();
        games = read("games.json").getAsJsonArray();
        Gson g = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        offers = g.fromJson(read("offers.json"), new TypeToken<List<OfferDef>>() { }.getType());
    }

    static Seed load() { return new Seed(); }

    private static JsonElement read(String name) {
        try (InputStream in = Seed.class.getResourceAsStream("/backend/" + name)) {
            if (in == null) throw new IllegalStateException("seed data missing from class path: /backend/" + name);
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) { throw new IllegalStateException(e); }
    }

    long cfgLong(String key) { return config.get(key).getAsLong(); }
    double cfgDouble(String key) { return config.get(key).getAsDouble(); }
    String cfgStr(String key) { return config.get(key).getAsString(); }
    int pageSize(String what) { return config.getAsJsonObject("page_size").get(what).getAsInt(); }
    JsonObject referral() { return config.getAsJsonObject("referral"); }
}
