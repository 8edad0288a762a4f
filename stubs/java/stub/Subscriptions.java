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
 * A checked configuration is priced for the user's address in the package's areas (the skus'
 * prices times their counts, every delivery of the duration: its weeks times the days not left
 * out; a checkout coupon takes its percentage off) and submitted: paid by card on a payment page
 * ({@link PaymentPages}), by the wallet when it holds the amount, or on delivery. The subscriptions
 * are kept per user.
 */
final class Subscriptions {

    /** The app link the payment page returns to once a subscription's payment has ended. */
    static final String RETURN_URL = "naturelandapp://subscription/pay";

    private final Shop shop;
    private final PaymentPages pages;
    private StubServer server;
    /** user id -> that user's subscriptions, oldest first */
    private final java.util.Map<Integer, java.util.List<JsonObject>> subscriptionsByUser = new java.util.LinkedHashMap<>();
    private final java.util.concurrent.atomic.AtomicInteger nextSubscriptionId = new java.util.concurrent.atomic.AtomicInteger(90000);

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
        server = s;
        s.route("GET", "package/{id}/address", this::addresses);
        s.route("POST", "subscription/calculate", c -> Shop.ok(c, calculateAnswer(c, calculate(c))));
        s.route("POST", "subscription/submit", this::submit);
    }

    /** ItemContainerDAO of AddressDAO: the user's addresses in the package's areas. */
    private Reply addresses(Call c) {
        JsonObject pkg = need(c.intParam("id"));
        JsonArray items = new JsonArray();
        for (JsonObject address : server.addresses.addresses(c)) {
            if (inAreas(pkg, address)) items.add(server.addresses.address(c, address.get("id").getAsInt(), address.getAsJsonObject("values")));
        }
        return Shop.ok(c, Shop.container(items));
    }

    private static boolean inAreas(JsonObject pkg, JsonObject address) {
        JsonObject values = address.getAsJsonObject("values");
        return values.has("area") && pkg.getAsJsonArray("areas").contains(new com.google.gson.JsonPrimitive(values.get("area").getAsInt()));
    }

    // ---- checkout ----

    /** A subscription priced from its package and configuration. */
    private static final class Priced {
        JsonObject user;
        JsonObject pkg;
        JsonObject config;
        JsonObject address;
        JsonObject paymentMethod;
        String currency;
        String coupon;
        int deliveries;
        double perDelivery;
        double subTotal;
        double discount;
        double toPay;
    }

    /**
     * SubscriptionCalculateDTO {address_id, payment_method, coupon_code, subscription (the
     * configuration)}: a configuration the check refuses is refused with its first problem (422);
     * the address must be the user's, in the package's areas.
     */
    private Priced calculate(Call c) {
        Priced p = new Priced();
        p.user = shop.user(c);
        JsonObject body = c.json();
        p.config = body.getAsJsonObject("subscription");
        JsonArray problems = validation(p.config, c).getAsJsonArray("problems");
        if (problems.size() > 0) throw new Failure(422, problems.get(0).getAsJsonObject().get("message").getAsString());
        p.pkg = need(p.config.get("packageId").getAsInt());
        int addressId = body.get("address_id").getAsInt();
        for (JsonObject address : server.addresses.addresses(c)) {
            if (address.get("id").getAsInt() == addressId && inAreas(p.pkg, address)) {
                p.address = server.addresses.address(c, addressId, address.getAsJsonObject("values"));
            }
        }
        if (p.address == null) throw new Failure(422, "The package is not delivered to that address");
        p.currency = shop.country(c).get("currency_en").getAsString();
        java.util.Map<Integer, Integer> counts = new java.util.HashMap<>();
        for (JsonElement e : p.config.getAsJsonArray("items")) {
            counts.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject().get("count").getAsInt());
        }
        for (JsonElement e : p.pkg.getAsJsonArray("skus")) {
            int skuId = e.getAsJsonObject().get("sku").getAsInt();
            p.perDelivery += counts.getOrDefault(skuId, 0) * shop.skus.get(skuId).getAsJsonObject("price").get("price").getAsDouble();
        }
        JsonObject settings = p.config.getAsJsonObject("config");
        int weeks = 0;
        for (JsonElement e : p.pkg.getAsJsonArray("duration_delivery")) {
            if (e.getAsJsonObject().get("id").getAsInt() == settings.get("delivery_duration").getAsInt()) weeks = e.getAsJsonObject().get("weeks").getAsInt();
        }
        p.deliveries = weeks * (7 - settings.getAsJsonArray("days_off").size());
        p.subTotal = round(p.perDelivery * p.deliveries);
        JsonObject coupons = shop.data.getAsJsonObject("checkout").getAsJsonObject("coupons");
        p.coupon = Checkout.knownCoupon(coupons, body.get("coupon_code"));
        if (p.coupon != null) p.discount = round(p.subTotal * coupons.getAsJsonObject(p.coupon).get("percent").getAsDouble() / 100);
        p.toPay = round(p.subTotal - p.discount);
        JsonElement paymentId = body.get("payment_method");
        for (JsonObject method : paymentMethods(p)) {
            if (paymentId != null && !paymentId.isJsonNull() && method.get("id").getAsInt() == paymentId.getAsInt()) p.paymentMethod = method;
        }
        return p;
    }

    /** The shop's payment methods (the orders' "payment_methods"); the wallet only when it holds the whole amount. */
    private java.util.List<JsonObject> paymentMethods(Priced p) {
        java.util.List<JsonObject> methods = new java.util.ArrayList<>();
        for (JsonElement e : shop.data.getAsJsonArray("payment_methods")) {
            JsonObject method = e.getAsJsonObject();
            if (!"wallet".equals(method.get("slug").getAsString()) || Wallet.balance(p.user) >= p.toPay) methods.add(method);
        }
        return methods;
    }

    /** SubscriptionCalculateDAO */
    private JsonObject calculateAnswer(Call c, Priced p) {
        JsonObject answer = new JsonObject();
        JsonArray methods = new JsonArray();
        for (JsonObject method : paymentMethods(p)) {
            JsonObject answerMethod = Orders.paymentMethod(c, method);
            answerMethod.addProperty("selected", method == p.paymentMethod);
            methods.add(answerMethod);
        }
        answer.add("payment_methods", methods);
        answer.add("coupon_code", p.coupon == null ? com.google.gson.JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(p.coupon));
        answer.add("calculate", priceDetails(p, "name"));
        answer.addProperty("to_pay", p.toPay);
        answer.addProperty("shipping", 0.0);
        answer.add("address", p.address);
        answer.addProperty("disable_coupons", false);
        return answer;
    }

    /** The rows: each delivery, the deliveries' sub total, the coupon, the total. */
    private static JsonArray priceDetails(Priced p, String nameKey) {
        JsonArray rows = new JsonArray();
        rows.add(Checkout.row(nameKey, "Each delivery", p.currency, round(p.perDelivery), false));
        rows.add(Checkout.row(nameKey, "Sub Total (" + p.deliveries + " deliveries)", p.currency, p.subTotal, false));
        if (p.coupon != null) rows.add(Checkout.row(nameKey, "Coupon " + p.coupon, p.currency, -p.discount, false));
        rows.add(Checkout.row(nameKey, "Total", p.currency, p.toPay, true));
        return rows;
    }

    /**
     * The calculation's body again: a payment method must be chosen; a card is paid on its payment
     * page ("bank"), the wallet pays at once and cash is paid on delivery ("success"). The answer
     * (SubscriptionSubmitDAO) holds the action and the subscription under "subcription".
     */
    private Reply submit(Call c) {
        Priced p = calculate(c);
        if (p.paymentMethod == null) throw new Failure(422, "Choose a payment method");
        String slug = p.paymentMethod.get("slug").getAsString();
        boolean bank = "card".equals(slug);
        boolean wallet = "wallet".equals(slug);
        JsonObject subscription = new JsonObject();
        int id = nextSubscriptionId.incrementAndGet();
        subscription.addProperty("id", id);
        subscription.addProperty("total", amount(p.toPay));
        subscription.addProperty("subtotal", p.subTotal);
        subscription.addProperty("wallet", amount(wallet ? p.toPay : 0));
        subscription.addProperty("value", amount(wallet ? 0 : p.toPay));
        subscription.add("paymentmethod", Orders.paymentMethod(c, p.paymentMethod));
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ENGLISH);
        format.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        subscription.addProperty("date", format.format(new java.util.Date()));
        JsonObject kept = subscription.deepCopy();
        kept.add("subscription", p.config);
        kept.add("address", p.address);
        // Paid stays null while the card payment is pending.
        kept.add("paid", bank ? com.google.gson.JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(true));
        synchronized (shop) {
            if (wallet) p.user.addProperty("wallet", round(Wallet.balance(p.user) - p.toPay));
            subscriptionsByUser.computeIfAbsent(p.user.get("id").getAsInt(), k -> new java.util.ArrayList<>()).add(kept);
        }
        JsonObject action = new JsonObject();
        action.addProperty("type", bank ? "bank" : "success");
        if (bank) {
            String name = p.pkg.get("name_en").getAsString();
            action.addProperty("url", pages.open("Subscription: " + name, p.toPay, RETURN_URL, () -> {
                synchronized (shop) {
                    kept.addProperty("paid", true);
                }
            }));
        } else {
            action.add("url", com.google.gson.JsonNull.INSTANCE);
        }
        JsonObject answer = new JsonObject();
        answer.add("action", action);
        answer.add("subcription", subscription);
        return Shop.ok(c, answer);
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static String amount(double value) {
        return String.format(java.util.Locale.ENGLISH, "%.2f", value);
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
