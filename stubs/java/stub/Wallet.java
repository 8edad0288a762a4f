package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import stub.StubServer.Call;
import stub.StubServer.Failure;
import stub.StubServer.Reply;

/**
 * The shop API's wallet of the logged-in user: its balance (the user's "wallet", which the
 * profile shows too), the top-up amounts and payment methods (stubs/data.json "wallet"), the
 * history per user (seeded from "wallet" / "history" by user id, newest first) and top-ups, paid
 * on a payment page ({@link PaymentPages}) that raises the balance and adds a history line.
 */
final class Wallet {

    /** The app link the payment page returns to once a top-up has ended. */
    static final String RETURN_URL = "sampleshopapp://wallet/charge";

    private final Shop shop;
    private final JsonObject seed;
    private PaymentPages pages;
    /** user id -> history lines, newest first */
    private final Map<Integer, JsonArray> histories = new LinkedHashMap<>();
    private final AtomicInteger nextEntryId = new AtomicInteger(5000);

    Wallet(Shop shop) {
        this.shop = shop;
        this.seed = shop.data.getAsJsonObject("wallet");
        JsonObject history = seed.getAsJsonObject("history");
        for (Map.Entry<String, JsonElement> e : history.entrySet()) {
            histories.put(Integer.parseInt(e.getKey()), e.getValue().getAsJsonArray().deepCopy());
        }
    }

    void register(StubServer s) {
        pages = new PaymentPages(s.url());
        pages.register(s);
        s.route("GET", "wallet", this::wallet);
        s.route("GET", "wallet/history", this::history);
        s.route("GET", "wallet/history/{cursor}", this::history);
        s.route("POST", "wallet/charge", this::charge);
        new Subscriptions(shop, pages).register(s);
    }

    /** WalletDAO: min, max, options, paymentMethods, wallet (the balance). */
    private Reply wallet(Call c) {
        JsonObject user = shop.user(c);
        JsonObject wallet = new JsonObject();
        wallet.add("min", seed.get("min"));
        wallet.add("max", seed.get("max"));
        wallet.add("options", seed.get("options"));
        wallet.add("paymentMethods", seed.get("paymentMethods"));
        synchronized (shop) {
            wallet.addProperty("wallet", balance(user));
        }
        return Shop.ok(c, wallet);
    }

    /** ItemContainerDAO of WalletHistoryDAO, ten a page. */
    private Reply history(Call c) {
        JsonObject user = shop.user(c);
        JsonArray lines;
        synchronized (shop) {
            lines = histories.computeIfAbsent(user.get("id").getAsInt(), id -> new JsonArray()).deepCopy();
        }
        return Shop.ok(c, Shop.page(lines, c, 10));
    }

    /**
     * ChargeDTO {"amount", "payment_method"}: an amount from min to max and one of the payment
     * methods; the answer (ChargeDAO) sends the app to the top-up's payment page.
     */
    private Reply charge(Call c) {
        JsonObject user = shop.user(c);
        JsonObject body = c.json();
        double amount = body.has("amount") ? body.get("amount").getAsDouble() : 0;
        if (amount < seed.get("min").getAsDouble() || amount > seed.get("max").getAsDouble()) {
            throw new Failure(422, "The amount must be from " + seed.get("min") + " to " + seed.get("max"));
        }
        JsonObject method = paymentMethod(body.has("payment_method") ? body.get("payment_method").getAsInt() : -1);
        String url = pages.open("Wallet top-up", amount, RETURN_URL, () -> {
            synchronized (shop) {
                user.addProperty("wallet", balance(user) + amount);
                addLine(user, amount, "Top-up", "Wallet", "#2E7D32", "Charged by " + method.get("name_en").getAsString());
            }
        });
        JsonObject action = new JsonObject();
        action.addProperty("type", "bank");
        action.addProperty("url", url);
        JsonObject charge = new JsonObject();
        charge.addProperty("id", nextEntryId.getAndIncrement());
        charge.add("action", action);
        return Shop.ok(c, charge);
    }

    /** One of the payment methods (by id), else 422. */
    JsonObject paymentMethod(int id) {
        for (JsonElement e : seed.getAsJsonArray("paymentMethods")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        throw new Failure(422, "Please choose a payment method");
    }

    static double balance(JsonObject user) {
        return user.has("wallet") ? user.get("wallet").getAsDouble() : 0.0;
    }

    /** Puts a line (WalletHistoryDAO) dated today on top of the user's history; call holding shop. */
    void addLine(JsonObject user, double amount, String title, String icon, String color, String comment) {
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        JsonObject status = new JsonObject();
        status.addProperty("title", title);
        status.addProperty("resource_icon", icon);
        status.addProperty("color", color);
        JsonObject line = new JsonObject();
        line.addProperty("id", nextEntryId.getAndIncrement());
        line.addProperty("amount", amount);
        line.addProperty("date", format.format(new Date()));
        line.add("status", status);
        line.addProperty("comment", comment);
        JsonArray old = histories.computeIfAbsent(user.get("id").getAsInt(), id -> new JsonArray());
        JsonArray lines = new JsonArray();
        lines.add(line);
        lines.addAll(old);
        histories.put(user.get("id").getAsInt(), lines);
    }
}
