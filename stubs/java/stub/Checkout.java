package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicInteger;

import stub.StubServer.Call;
import stub.StubServer.Failure;
import stub.StubServer.Reply;

/**
 * The shop's checkout: order/calculate prices the posted cart for one of the user's addresses
 * (sub total, delivery, coupon, wallet), order/submit makes that calculation an order of the user
 * among the shop's orders ({@link Orders}, which answer its detail), and bank/{orderId} is the
 * bank's payment page of an order's pending online payment, whose Pay and Cancel end in the
 * app-scheme redirect the app watches for (naturelandapp://payment?success=true|false&order=ID).
 * The delivery methods, coupons and time slots come from "checkout" in the data file, the payment
 * methods from the orders' "payment_methods".
 */
final class Checkout {

    private static final String DATE = "yyyy-MM-dd HH:mm:ss";

    private final Shop shop;
    private final Addresses addresses;
    private final Orders orders;
    private final JsonObject settings;
    private final AtomicInteger nextOrderId = new AtomicInteger(70000);
    private StubServer server;

    Checkout(Shop shop, Addresses addresses, Orders orders, JsonObject data) {
        this.shop = shop;
        this.addresses = addresses;
        this.orders = orders;
        this.settings = data.getAsJsonObject("checkout");
    }

    void register(StubServer s) {
        server = s;
        s.route("POST", "order/calculate", c -> Shop.ok(c, calculateAnswer(c, calculate(c))));
        s.route("POST", "order/submit", this::submit);
        s.route("GET", "bank/{orderId}", this::bankPage);
        s.route("GET", "bank/{orderId}/pay", c -> bankAnswer(c, true));
        s.route("GET", "bank/{orderId}/cancel", c -> bankAnswer(c, false));
    }

    // ---- calculation ----

    /** The priced checkout of a CalculateDTO, with the values an order keeps. */
    private static final class Priced {
        JsonObject user;
        JsonObject address;
        JsonObject country;
        String currency;
        final JsonArray items = new JsonArray();
        final JsonArray deliveryMethods = new JsonArray();
        JsonObject selectedMethod;
        JsonObject selectedSlot;
        JsonObject paymentMethod;
        String coupon;
        double subTotal;
        double shipping;
        double discount;
        double wallet;
        double toPay;
        String hash;
    }

    /**
     * CalculateDTO {address_id, cart [{id, count}], coupon_code, payment_method, parcels [{hash,
     * delivery_method, timeslot}], use_wallet}: one parcel of the known skus; its delivery costs
     * the chosen method's price (the country's free-shipping method is free from its amount on);
     * a coupon takes its percentage off the sub total (an unknown one is left out); the wallet
     * pays what it can of the rest.
     */
    private Priced calculate(Call c) {
        Priced p = new Priced();
        p.user = shop.user(c);
        JsonObject body = c.json();
        p.address = address(c, body.get("address_id").getAsInt());
        p.country = shop.country(c);
        p.currency = p.country.get("currency_en").getAsString();
        StringBuilder hash = new StringBuilder("parcel");
        for (JsonElement e : body.getAsJsonArray("cart")) {
            int skuId = e.getAsJsonObject().get("id").getAsInt();
            int count = e.getAsJsonObject().get("count").getAsInt();
            if (!shop.skus.containsKey(skuId) || count <= 0) continue;
            JsonObject item = new JsonObject();
            item.addProperty("id", skuId);
            item.add("sku", shop.independentSku(skuId));
            item.addProperty("count", count);
            p.items.add(item);
            p.subTotal += count * shop.skus.get(skuId).getAsJsonObject("price").get("price").getAsDouble();
            hash.append('-').append(skuId);
        }
        if (p.items.isEmpty()) throw new Failure(422, "The cart is empty");
        p.hash = hash.toString();

        JsonObject chosen = null;
        if (body.has("parcels") && body.get("parcels").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("parcels")) {
                if (p.hash.equals(e.getAsJsonObject().get("hash").getAsString())) chosen = e.getAsJsonObject();
            }
        }
        double freeFrom = p.country.has("freeshipping") && !p.country.get("freeshipping").isJsonNull()
                ? p.country.get("freeshipping").getAsDouble() : 0;
        String freeMethod = p.country.getAsJsonObject("freeshipping_deliverymethod").get("method").getAsString();
        for (JsonElement e : settings.getAsJsonArray("deliveryMethods")) {
            JsonObject method = e.getAsJsonObject().deepCopy();
            boolean timeslot = "timeslot".equals(method.get("method").getAsString());
            boolean selected = chosen != null && chosen.get("delivery_method").getAsInt() == method.get("id").getAsInt();
            double price = method.remove("price").getAsDouble();
            boolean free = freeFrom > 0 && p.subTotal >= freeFrom && freeMethod.equals(method.get("method").getAsString());
            JsonObject priceAnswer = new JsonObject();
            priceAnswer.addProperty("price", free ? 0.0 : price);
            priceAnswer.add("old_price", free ? new com.google.gson.JsonPrimitive(price) : JsonNull.INSTANCE);
            priceAnswer.addProperty("vat", true);
            priceAnswer.add("badge", JsonNull.INSTANCE);
            method.add("price", priceAnswer);
            method.addProperty("is_free", free);
            method.addProperty("is_selected", selected);
            method.addProperty("is_disabled", false);
            method.add("disabledtext", JsonNull.INSTANCE);
            method.add("image", image(method));
            if (timeslot) {
                JsonElement slotId = selected && chosen.has("timeslot") ? chosen.get("timeslot") : JsonNull.INSTANCE;
                JsonArray slots = timeSlots(slotId.isJsonNull() ? null : slotId.getAsInt());
                method.add("timeslots", slots);
                if (selected) {
                    for (JsonElement slot : slots) {
                        if (slot.getAsJsonObject().get("is_selected").getAsBoolean()) p.selectedSlot = slot.getAsJsonObject();
                    }
                    if (p.selectedSlot == null) throw new Failure(422, "Choose a time slot for " + method.get("name_en").getAsString());
                }
            } else {
                method.add("timeslots", JsonNull.INSTANCE);
            }
            if (selected) {
                p.selectedMethod = method;
                p.shipping = free ? 0 : price;
            }
            p.deliveryMethods.add(method);
        }

        JsonObject coupons = settings.getAsJsonObject("coupons");
        p.coupon = knownCoupon(coupons, body.get("coupon_code"));
        if (p.coupon != null) p.discount = round(p.subTotal * coupons.getAsJsonObject(p.coupon).get("percent").getAsDouble() / 100);
        double total = round(p.subTotal + p.shipping - p.discount);
        double balance = p.user.has("wallet") ? p.user.get("wallet").getAsDouble() : 0;
        JsonElement useWallet = body.get("use_wallet");
        if (useWallet != null && useWallet.getAsBoolean()) p.wallet = Math.min(balance, total);
        p.toPay = round(total - p.wallet);

        JsonElement paymentId = body.get("payment_method");
        if (paymentId != null && !paymentId.isJsonNull()) p.paymentMethod = orders.paymentMethods.get(paymentId.getAsInt());
        return p;
    }

    /** CalculateDAO */
    private JsonObject calculateAnswer(Call c, Priced p) {
        JsonObject answer = new JsonObject();
        JsonArray methods = new JsonArray();
        // With the wallet paying everything, no other payment method is needed and the wallet is
        // the one selected.
        for (JsonObject e : orders.paymentMethods.values()) {
            JsonObject method = Orders.paymentMethod(c, e);
            boolean selected = p.toPay == 0 ? "wallet".equals(method.get("slug").getAsString()) : e == p.paymentMethod;
            method.addProperty("selected", selected);
            if (!"wallet".equals(method.get("slug").getAsString()) || p.toPay == 0) methods.add(method);
        }
        answer.add("payment_methods", methods);
        answer.add("coupon_code", p.coupon == null ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(p.coupon));
        answer.add("calculate", priceDetails(p, "name"));
        answer.addProperty("to_pay", amount(p.toPay));
        answer.addProperty("shipping", amount(p.shipping));
        answer.addProperty("next_order_id", String.valueOf(nextOrderId.get() + 1));
        JsonObject parcel = new JsonObject();
        parcel.add("items", p.items);
        parcel.addProperty("delivery_date", p.selectedSlot != null ? p.selectedSlot.get("localized_start_date").getAsString().substring(0, 10) : "");
        parcel.addProperty("hash", p.hash);
        parcel.add("delivery_methods", p.deliveryMethods);
        JsonArray parcels = new JsonArray();
        parcels.add(parcel);
        answer.add("parcels", parcels);
        answer.add("address", p.address);
        answer.addProperty("wallet", amount(p.user.has("wallet") ? p.user.get("wallet").getAsDouble() : 0));
        answer.addProperty("disable_coupons", false);
        return answer;
    }

    /**
     * The rows of a price summary, each {nameKey, value, bold, hide, e (its event: n the name, v
     * the amount)}: sub total, delivery, discount, wallet, total.
     */
    private static JsonArray priceDetails(Priced p, String nameKey) {
        JsonArray rows = new JsonArray();
        rows.add(row(nameKey, "Sub Total", p.currency, p.subTotal, false));
        rows.add(row(nameKey, "Delivery", p.currency, p.shipping, false));
        if (p.coupon != null) rows.add(row(nameKey, "Coupon " + p.coupon, p.currency, -p.discount, false));
        if (p.wallet > 0) rows.add(row(nameKey, "Wallet", p.currency, -p.wallet, false));
        rows.add(row(nameKey, "Total", p.currency, p.toPay, true));
        return rows;
    }

    static JsonObject row(String nameKey, String name, String currency, double value, boolean bold) {
        JsonObject row = new JsonObject();
        row.addProperty(nameKey, name);
        row.addProperty("value", (value < 0 ? "- " : "") + currency + " " + amount(Math.abs(value)));
        row.addProperty("bold", bold);
        row.addProperty("hide", false);
        JsonObject event = new JsonObject();
        event.addProperty("n", name);
        event.addProperty("v", value);
        row.add("e", event);
        return row;
    }

    /**
     * The time slots of the next days ("days", each with the "slots" hours [start, end]), each
     * {id, localized_start_date, localized_end_date, is_disabled, disabledtext, is_selected}; a
     * slot's id is its day (1 is tomorrow) times 100 plus its number.
     */
    private JsonArray timeSlots(Integer selected) {
        JsonArray slots = new JsonArray();
        SimpleDateFormat format = new SimpleDateFormat(DATE, Locale.ENGLISH);
        int days = settings.get("days").getAsInt();
        for (int day = 1; day <= days; day++) {
            int number = 0;
            for (JsonElement hours : settings.getAsJsonArray("slots")) {
                number++;
                int id = day * 100 + number;
                Calendar start = Calendar.getInstance();
                start.add(Calendar.DAY_OF_YEAR, day);
                start.set(Calendar.HOUR_OF_DAY, hours.getAsJsonArray().get(0).getAsInt());
                start.set(Calendar.MINUTE, 0);
                start.set(Calendar.SECOND, 0);
                Calendar end = (Calendar) start.clone();
                end.set(Calendar.HOUR_OF_DAY, hours.getAsJsonArray().get(1).getAsInt());
                JsonObject slot = new JsonObject();
                slot.addProperty("id", id);
                slot.addProperty("localized_start_date", format.format(start.getTime()));
                slot.addProperty("localized_end_date", format.format(end.getTime()));
                slot.addProperty("is_disabled", false);
                slot.add("disabledtext", JsonNull.INSTANCE);
                slot.addProperty("is_selected", selected != null && selected == id);
                slots.add(slot);
            }
        }
        return slots;
    }

    // ---- orders ----

    /**
     * SubmitOrderDAO: the calculation becomes an order of the user among the shop's orders (every
     * parcel needs its delivery method, and a payment method is needed unless the wallet pays all).
     * The wallet's share is taken from the user's balance. An online payment answers its page to
     * pay on ("bank"), the order waiting for payment until then; the others are done ("success").
     */
    private Reply submit(Call c) {
        Priced p = calculate(c);
        if (p.selectedMethod == null) throw new Failure(422, "Choose a delivery method");
        if (p.paymentMethod == null && p.toPay > 0) throw new Failure(422, "Choose a payment method");
        JsonObject payment = p.toPay == 0 ? walletMethod() : p.paymentMethod;
        boolean bank = payment.get("online").getAsBoolean();

        int id = nextOrderId.incrementAndGet();
        String edate = utc(new Date(System.currentTimeMillis() + 30 * 60 * 1000L));
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("user", p.user.get("id").getAsInt());
        order.addProperty("code", "VR" + id);
        order.addProperty("date", utc(new Date()));
        order.addProperty("status", bank ? "payment" : "processing");
        order.add("payment_method", payment.get("id"));
        if (bank) order.addProperty("pay_until", edate);
        else order.addProperty("paid", true);
        // a pending payment may be made again with any method but the wallet
        JsonArray methods = new JsonArray();
        for (JsonObject method : orders.paymentMethods.values()) {
            if (!"wallet".equals(method.get("slug").getAsString())) methods.add(method.get("id"));
        }
        order.add("payment_methods", methods);
        JsonArray items = new JsonArray();
        for (JsonElement e : p.items) {
            JsonObject item = new JsonObject();
            item.add("sku", e.getAsJsonObject().get("id"));
            item.add("count", e.getAsJsonObject().get("count"));
            items.add(item);
        }
        order.add("items", items);
        order.add("address", p.address);
        order.addProperty("pay", p.toPay);
        order.add("price_details", priceDetails(p, "title"));
        order.addProperty("delivery_date", p.selectedSlot == null ? "" : p.selectedSlot.get("localized_start_date").getAsString().substring(0, 10));
        synchronized (this) {
            if (p.wallet > 0) p.user.addProperty("wallet", round(p.user.get("wallet").getAsDouble() - p.wallet));
        }
        orders.add(order);

        JsonObject submitted = new JsonObject();
        submitted.addProperty("id", id);
        submitted.add("code", order.get("code"));
        submitted.add("paymentmethod", Orders.paymentMethod(c, payment));
        submitted.add("date", order.get("date"));
        submitted.addProperty("edate", edate);
        submitted.addProperty("total", amount(round(p.subTotal + p.shipping - p.discount)));
        submitted.addProperty("subtotal", amount(p.subTotal));
        submitted.addProperty("wallet", amount(p.wallet));
        submitted.addProperty("value", amount(p.toPay));
        JsonObject answer = new JsonObject();
        answer.add("order", submitted);
        JsonObject action = new JsonObject();
        action.addProperty("type", bank ? "bank" : "success");
        action.add("url", bank ? new com.google.gson.JsonPrimitive(payment.get("payment_page").getAsString() + "/" + id) : JsonNull.INSTANCE);
        answer.add("action", action);
        return Shop.ok(c, answer);
    }

    // ---- the bank's page ----

    /** The bank's page of an order's pending online payment: the amount, and Pay and Cancel links. */
    private Reply bankPage(Call c) {
        JsonObject order = pending(c.intParam("orderId"));
        String html = "<html><body><h1>Card payment</h1><p>Order " + order.get("code").getAsString() + ": "
                + amount(orders.total(order)) + "</p>"
                + "<p><a href=\"" + base(c) + "bank/" + order.get("id").getAsInt() + "/pay\">Pay</a></p>"
                + "<p><a href=\"" + base(c) + "bank/" + order.get("id").getAsInt() + "/cancel\">Cancel</a></p>"
                + "</body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** Pay or Cancel on the bank's page: the order is paid or failed, and the page redirects to the app. */
    private Reply bankAnswer(Call c, boolean pay) {
        JsonObject order = pending(c.intParam("orderId"));
        orders.paid(order, pay);
        Reply reply = new Reply(302, "text/plain", new byte[0]);
        reply.headers.put("Location", "naturelandapp://payment?success=" + pay + "&order=" + order.get("id").getAsInt());
        return reply;
    }

    private JsonObject pending(int id) {
        JsonObject order = orders.order(id);
        if (order.has("paid")) throw new Failure(409, "Order " + id + " is not waiting for payment");
        return order;
    }

    // ---- helpers ----

    /** The caller's address with this id as AddressDAO (404 when it is none of theirs). */
    private JsonObject address(Call c, int id) {
        for (JsonObject address : addresses.addresses(c)) {
            if (address.get("id").getAsInt() == id) return addresses.address(c, id, address.getAsJsonObject("values"));
        }
        throw new Failure(404, "No such address: " + id);
    }

    private JsonObject walletMethod() {
        for (JsonObject method : orders.paymentMethods.values()) {
            if ("wallet".equals(method.get("slug").getAsString())) return method;
        }
        throw new IllegalStateException("no wallet payment method in the data");
    }

    private static JsonObject image(JsonObject item) {
        JsonObject image = new JsonObject();
        image.add("url", item.get("image"));
        image.addProperty("format", "png");
        return image;
    }

    /** The stub's own base URL. */
    private String base(Call c) {
        return server.url();
    }

    private static String utc(Date date) {
        SimpleDateFormat format = new SimpleDateFormat(DATE, Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /**
     * A calculation's coupon_code in capitals, when the shop knows it; else null: a code it doesn't
     * know is left out of the answer (no coupon_code), which the app reads as not applied.
     */
    static String knownCoupon(JsonObject coupons, JsonElement coupon) {
        if (coupon == null || coupon.isJsonNull()) return null;
        String code = coupon.getAsString().trim().toUpperCase(Locale.ENGLISH);
        return coupons.has(code) ? code : null;
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static String amount(double value) {
        return String.format(Locale.ENGLISH, "%.2f", value);
    }
}
