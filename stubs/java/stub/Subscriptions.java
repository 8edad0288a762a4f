package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stub.StubServer.Call;
import stub.StubServer.Failure;
import stub.StubServer.Reply;

/**
 * The shop API's subscription packages (stubs/data.json "packages"): the packages delivered to the
 * request's area (the areaId header), each with its skus (from the products, with the least and
 * most of each a subscription takes), durations, delivery times and days that may be left out.
 */
final class Subscriptions {

    private final Shop shop;
    private final PaymentPages pages;

    Subscriptions(Shop shop, PaymentPages pages) {
        this.shop = shop;
        this.pages = pages;
    }

    void register(StubServer s) {
        s.route("GET", "package", this::packages);
        // A package's id and a page's cursor share the path; the stub's cursors (10, 20 ...) name no package.
        s.route("GET", "package/{cursor}", c -> c.param("cursor").matches("\\d+") && pkg(c.intParam("cursor")) != null
                ? detail(c) : packages(c));
        s.route("GET", "package/{id}/configuration", this::configuration);
        s.route("POST", "subscription/check", this::check);
    }

    /** PackageConfigurationDAO: the package's durations, delivery times and days that may be left out. */
    private Reply configuration(Call c) {
        shop.session(c);
        JsonObject pkg = need(c.intParam("id"));
        JsonObject out = new JsonObject();
        out.add("duration_delivery", titledAll(pkg.getAsJsonArray("duration_delivery"), c));
        out.add("delivery_time_options", titledAll(pkg.getAsJsonArray("delivery_times"), c));
        out.add("days_off_options", titledAll(pkg.getAsJsonArray("days_off"), c));
        return Shop.ok(c, out);
    }

    /**
     * SubscriptionConfigDAO in, SubscriptionValidationDAO out: the configuration with the problems
     * that keep it from the package's rules (a count below a sku's least or above its most, a
     * duration or delivery time the package doesn't offer, more days left out than it allows, a
     * start before today); no problems means it may be subscribed.
     */
    private Reply check(Call c) {
        shop.user(c);
        JsonObject config = c.json();
        return Shop.ok(c, validation(config, c));
    }

    JsonObject validation(JsonObject config, Call c) {
        JsonObject pkg = need(config.get("packageId").getAsInt());
        JsonArray problems = new JsonArray();
        java.util.Map<Integer, Integer> counts = new java.util.HashMap<>();
        for (JsonElement e : config.getAsJsonArray("items")) {
            counts.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject().get("count").getAsInt());
        }
        for (JsonElement e : pkg.getAsJsonArray("skus")) {
            JsonObject ref = e.getAsJsonObject();
            int skuId = ref.get("sku").getAsInt();
            int count = counts.getOrDefault(skuId, 0);
            JsonObject sku = shop.independentSku(skuId);
            String name = Shop.localized(sku.get("product"), c.header("lang")).getAsJsonObject().get("name").getAsString();
            if (count < ref.get("min").getAsInt()) {
                problems.add(problem("min", "Take at least " + ref.get("min").getAsInt() + " of " + name, sku));
            } else if (count > ref.get("max").getAsInt()) {
                problems.add(problem("max", "Take at most " + ref.get("max").getAsInt() + " of " + name, sku));
            }
        }
        JsonObject settings = config.getAsJsonObject("config");
        if (!hasId(pkg.getAsJsonArray("duration_delivery"), settings.get("delivery_duration").getAsInt())) {
            problems.add(problem("other", "Please choose one of the package's durations", null));
        }
        if (!hasId(pkg.getAsJsonArray("delivery_times"), settings.get("delivery_time").getAsInt())) {
            problems.add(problem("other", "Please choose one of the package's delivery times", null));
        }
        JsonArray daysOff = settings.getAsJsonArray("days_off");
        int maxDaysOff = pkg.get("max_days_off").getAsInt();
        if (daysOff.size() > maxDaysOff) {
            problems.add(problem("other", "You can leave out at most " + maxDaysOff + (maxDaysOff == 1 ? " day" : " days") + " a week", null));
        }
        for (JsonElement day : daysOff) {
            if (!hasId(pkg.getAsJsonArray("days_off"), day.getAsInt())) {
                problems.add(problem("other", "That day can't be left out", null));
            }
        }
        if (java.time.LocalDate.parse(config.get("start_date").getAsString()).isBefore(java.time.LocalDate.now(java.time.ZoneOffset.UTC))) {
            problems.add(problem("other", "The start date has passed", null));
        }
        JsonObject out = new JsonObject();
        out.add("subscription", config);
        out.add("problems", problems);
        return out;
    }

    private static JsonObject problem(String type, String message, JsonObject sku) {
        JsonObject problem = new JsonObject();
        problem.addProperty("type", type);
        problem.addProperty("message", message);
        problem.add("sku", sku == null ? com.google.gson.JsonNull.INSTANCE : sku);
        return problem;
    }

    private static boolean hasId(JsonArray items, int id) {
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return true;
        }
        return false;
    }

    private static JsonArray titledAll(JsonArray items, Call c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) out.add(titled(e.getAsJsonObject(), c));
        return out;
    }

    /** ItemContainerDAO of PackageDAO: the packages of the request's area, ten a page. */
    private Reply packages(Call c) {
        shop.session(c);
        String area = c.header("areaId");
        JsonArray list = new JsonArray();
        for (JsonElement e : shop.data.getAsJsonArray("packages")) {
            JsonObject pkg = e.getAsJsonObject();
            if (area == null || pkg.getAsJsonArray("areas").contains(new com.google.gson.JsonPrimitive(Integer.parseInt(area)))) {
                list.add(summary(pkg, c));
            }
        }
        return Shop.ok(c, Shop.page(list, c, 10));
    }

    /** PackageDAO.DetailDAO: the package with its skus, their least and most counts, and its durations. */
    private Reply detail(Call c) {
        shop.session(c);
        JsonObject pkg = pkg(c.intParam("cursor"));
        JsonObject detail = summary(pkg, c);
        JsonArray skus = new JsonArray();
        for (JsonElement e : pkg.getAsJsonArray("skus")) {
            JsonObject ref = e.getAsJsonObject();
            JsonObject sku = shop.independentSku(ref.get("sku").getAsInt());
            sku.addProperty("slug", "sku-" + ref.get("sku").getAsInt());
            sku.add("min", ref.get("min"));
            sku.add("max", ref.get("max"));
            skus.add(sku);
        }
        detail.add("skus", skus);
        JsonArray durations = new JsonArray();
        for (JsonElement e : pkg.getAsJsonArray("duration_delivery")) durations.add(titled(e.getAsJsonObject(), c));
        detail.add("duration_delivery", durations);
        return Shop.ok(c, detail);
    }

    /** The seeded package of this id, or null. */
    JsonObject pkg(int id) {
        for (JsonElement e : shop.data.getAsJsonArray("packages")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    JsonObject need(int id) {
        JsonObject pkg = pkg(id);
        if (pkg == null) throw new Failure(404, "No such package: " + id);
        return pkg;
    }

    /** PackageDAO: the skus independent, the price the least counts of the skus make. */
    private JsonObject summary(JsonObject pkg, Call c) {
        JsonObject out = new JsonObject();
        out.add("id", pkg.get("id"));
        out.add("name_en", pkg.get("name_en"));
        out.add("name_ar", pkg.get("name_ar"));
        out.add("description_en", pkg.get("description_en"));
        out.add("description_ar", pkg.get("description_ar"));
        out.add("image", pkg.get("image"));
        JsonArray skus = new JsonArray();
        double from = 0;
        for (JsonElement e : pkg.getAsJsonArray("skus")) {
            JsonObject ref = e.getAsJsonObject();
            JsonObject sku = shop.independentSku(ref.get("sku").getAsInt());
            from += sku.getAsJsonObject("price").get("price").getAsDouble() * ref.get("min").getAsInt();
            skus.add(sku);
        }
        out.add("skus", skus);
        JsonArray discounts = new JsonArray();
        for (JsonElement d : pkg.getAsJsonArray("discounts")) {
            JsonObject discount = new JsonObject();
            discount.add("text", d);
            discounts.add(discount);
        }
        out.add("discounts", discounts);
        JsonObject price = new JsonObject();
        price.addProperty("price", Math.round(from * 100) / 100.0);
        price.add("old_price", com.google.gson.JsonNull.INSTANCE);
        price.addProperty("vat", true);
        price.add("badge", com.google.gson.JsonNull.INSTANCE);
        out.add("price", price);
        out.add("badge", pkg.get("badge"));
        return out;
    }

    /** {id, title} with the title in the request's language (title_en, title_ar). */
    static JsonObject titled(JsonObject item, Call c) {
        JsonObject out = item.deepCopy();
        out.add("title", "ar".equals(c.header("lang")) ? item.get("title_ar") : item.get("title_en"));
        return out;
    }
}
