package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stub.StubServer.Call;
import stub.StubServer.Failure;
import stub.StubServer.Reply;

/**
 * The shop API's orders of the logged-in user: the tabs with their counts, each tab's orders,
 * an order's detail and retrying its payment with another method. Orders are seeded from
 * "orders" in the data ("days_ago" gives the date, counted back from now; items are skus with
 * counts) and checkout adds the ones it makes (with their own amount to pay "pay", price details
 * and delivery date); "order_tabs" groups the status types into tabs and "payment_methods" are the
 * shop's payment methods (an online one is paid on its "payment_page"/ORDER_ID). Dates are UTC
 * "yyyy-MM-dd HH:mm:ss".
 */
final class Orders {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Shop shop;
    private final JsonObject data;
    private final Map<Integer, JsonObject> orders = new LinkedHashMap<>();
    /** id -> the data's payment method */
    final Map<Integer, JsonObject> paymentMethods = new LinkedHashMap<>();

    Orders(Shop shop, JsonObject data) {
        this.shop = shop;
        this.data = data;
        LocalDateTime now = LocalDateTime.now(ZoneOffset.UTC).withNano(0);
        for (JsonElement e : data.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject().deepCopy();
            order.addProperty("date", DATE.format(now.minusDays(order.remove("days_ago").getAsInt()).minusHours(1)));
            if (order.has("pay_within_hours")) {
                order.addProperty("pay_until", DATE.format(now.plusHours(order.remove("pay_within_hours").getAsInt())));
            }
            orders.put(order.get("id").getAsInt(), order);
        }
        for (JsonElement e : data.getAsJsonArray("payment_methods")) {
            paymentMethods.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        }
    }

    void register(StubServer s) {
        s.route("GET", "user/order/tabs", this::tabs);
        s.route("GET", "user/order/list/{status}", this::list);
        s.route("GET", "user/order/list/{status}/{cursor}", this::list);
        s.route("GET", "user/order/{orderId}", c -> Shop.ok(c, detail(c, order(c))));
        s.route("POST", "user/order/{orderId}/retry", this::retry);
    }

    /** Keeps an order that checkout made. */
    synchronized void add(JsonObject order) {
        orders.put(order.get("id").getAsInt(), order);
    }

    /** The order with this id, whoever's it is (404 when there is none). */
    synchronized JsonObject order(int id) {
        JsonObject order = orders.get(id);
        if (order == null) throw new Failure(404, "No such order: " + id);
        return order;
    }

    /** The order's pending payment is made (processing) or has failed (canceled). */
    synchronized void paid(JsonObject order, boolean paid) {
        order.addProperty("paid", paid);
        order.addProperty("status", paid ? "processing" : "canceled");
    }

    /** OrderTabDAO for each tab: its status, title and how many of the user's orders it holds. */
    private Reply tabs(Call c) {
        List<JsonObject> mine = orders(c);
        JsonArray tabs = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("order_tabs")) {
            JsonObject tab = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("status", tab.get("status"));
            item.add("title", text(tab, "title", c));
            item.addProperty("count", mine.stream().filter(o -> inTab(o, tab)).count());
            tabs.add(item);
        }
        return Shop.ok(c, Shop.container(tabs));
    }

    /** OrderDAO pages of the tab's orders, newest first. */
    private Reply list(Call c) {
        JsonObject tab = null;
        for (JsonElement e : data.getAsJsonArray("order_tabs")) {
            if (e.getAsJsonObject().get("status").getAsString().equals(c.param("status"))) tab = e.getAsJsonObject();
        }
        if (tab == null) throw new Failure(404, "No such order tab: " + c.param("status"));
        JsonArray items = new JsonArray();
        for (JsonObject order : orders(c)) {
            if (inTab(order, tab)) items.add(summary(c, order));
        }
        return Shop.ok(c, Shop.page(items, c, 10));
    }

    /**
     * SubmitOrderDAO for {"payment_method"}: a method offered for the order's pending payment.
     * Cash on delivery settles the payment at once (action "success"); an online method answers
     * with the bank's payment page (action "bank"; a payment page is a service this stub does not
     * serve), the order staying pending.
     */
    private Reply retry(Call c) {
        JsonObject order = order(c);
        if (order.has("paid")) throw new Failure(400, "This order has no pending payment");
        int methodId = c.json().has("payment_method") ? c.json().get("payment_method").getAsInt() : 0;
        JsonObject method = paymentMethods.get(methodId);
        if (method == null || !order.getAsJsonArray("payment_methods").contains(method.get("id"))) {
            throw new Failure(400, "This payment method is not available for the order");
        }
        boolean online = method.get("online").getAsBoolean();
        synchronized (this) {
            order.addProperty("payment_method", methodId);
            if (!online) paid(order, true);
        }
        double total = total(order);
        JsonObject submitted = new JsonObject();
        submitted.add("id", order.get("id"));
        submitted.add("code", order.get("code"));
        submitted.add("paymentmethod", paymentMethod(c, method));
        submitted.add("date", order.get("date"));
        submitted.add("edate", order.has("pay_until") ? order.get("pay_until") : order.get("date"));
        submitted.addProperty("total", money(total));
        submitted.addProperty("subtotal", money(total));
        submitted.addProperty("wallet", money(0));
        submitted.addProperty("value", money(total));
        JsonObject action = new JsonObject();
        action.addProperty("type", online ? "bank" : "success");
        action.addProperty("url", online ? method.get("payment_page").getAsString() + "/" + order.get("id").getAsInt() : null);
        JsonObject result = new JsonObject();
        result.add("order", submitted);
        result.add("action", action);
        return Shop.ok(c, result);
    }

    /** The user's orders from the "from" date (yyyy-MM-dd) when given, newest first. */
    private List<JsonObject> orders(Call c) {
        int userId = shop.user(c).get("id").getAsInt();
        String from = c.query.get("from");
        List<JsonObject> mine = new ArrayList<>();
        synchronized (this) {
            for (JsonObject order : orders.values()) {
                if (order.get("user").getAsInt() != userId) continue;
                if (from != null && !from.isEmpty() && order.get("date").getAsString().compareTo(LocalDate.parse(from).toString()) < 0) continue;
                mine.add(order.deepCopy());
            }
        }
        mine.sort(Comparator.comparing((JsonObject o) -> o.get("date").getAsString()).reversed());
        return mine;
    }

    /** The user's order of the orderId path parameter. */
    private JsonObject order(Call c) {
        int userId = shop.user(c).get("id").getAsInt();
        JsonObject order = orders.get(c.intParam("orderId"));
        if (order == null || order.get("user").getAsInt() != userId) throw new Failure(404, "No such order");
        return order;
    }

    private static boolean inTab(JsonObject order, JsonObject tab) {
        return tab.getAsJsonArray("types").contains(order.get("status"));
    }

    /** OrderDAO: id, code, date, pay, status, items (id, name, images), address. */
    private JsonObject summary(Call c, JsonObject order) {
        JsonObject summary = new JsonObject();
        summary.add("id", order.get("id"));
        summary.add("code", order.get("code"));
        summary.add("date", order.get("date"));
        summary.add("expire_at", order.has("paid") || !order.has("pay_until") ? JsonNull.INSTANCE : order.get("pay_until"));
        summary.addProperty("pay", total(order));
        summary.add("status", status(c, order.get("status").getAsString()));
        JsonArray items = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject sku = shop.independentSku(e.getAsJsonObject().get("sku").getAsInt());
            JsonObject item = new JsonObject();
            item.add("id", sku.get("id"));
            item.add("name", sku.getAsJsonObject("product").get(Shop.nameKey(c)));
            item.add("images", sku.get("medias"));
            items.add(item);
        }
        summary.add("items", items);
        summary.add("address", order.get("address"));
        return summary;
    }

    /**
     * OrderDAO.DetailDAO: the summary with the customer, one parcel of the items, the price
     * details, the payment method and, while unpaid, the pending payment with its methods.
     */
    private JsonObject detail(Call c, JsonObject order) {
        JsonObject user = shop.user(c);
        JsonObject detail = summary(c, order);
        JsonObject customer = new JsonObject();
        customer.add("name", user.get("name"));
        customer.add("email", user.has("email") ? user.get("email") : JsonNull.INSTANCE);
        detail.add("customer", customer);
        JsonArray parcelItems = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("items")) {
            int skuId = e.getAsJsonObject().get("sku").getAsInt();
            JsonObject item = new JsonObject();
            item.addProperty("id", skuId);
            item.add("sku", shop.independentSku(skuId));
            item.add("count", e.getAsJsonObject().get("count"));
            parcelItems.add(item);
        }
        JsonObject parcel = new JsonObject();
        parcel.addProperty("number", 1);
        parcel.add("delivery_date", order.has("delivery_date") ? order.get("delivery_date") : order.get("date"));
        parcel.add("items", parcelItems);
        parcel.add("status", status(c, order.get("status").getAsString()));
        JsonArray parcels = new JsonArray();
        parcels.add(parcel);
        detail.add("parcels", parcels);
        boolean ar = "ar".equals(c.header("lang"));
        JsonArray priceDetails = new JsonArray();
        priceDetails.add(priceDetail(ar ? "المجموع" : "Total", total(order), true));
        detail.add("price_details", order.has("price_details") ? order.get("price_details") : priceDetails);
        JsonObject method = paymentMethods.get(order.get("payment_method").getAsInt());
        JsonObject orderMethod = new JsonObject();
        orderMethod.add("id", method.get("id"));
        orderMethod.add("name", method.get(Shop.nameKey(c)));
        detail.add("paymentmethod", orderMethod);
        if (order.has("paid")) {
            detail.add("paymentsuccess", order.get("paid"));
            detail.add("pendingpayment", JsonNull.INSTANCE);
        } else {
            detail.add("paymentsuccess", JsonNull.INSTANCE);
            JsonObject pending = new JsonObject();
            pending.add("time", order.get("pay_until"));
            JsonArray methods = new JsonArray();
            for (JsonElement id : order.getAsJsonArray("payment_methods")) {
                methods.add(paymentMethod(c, paymentMethods.get(id.getAsInt())));
            }
            pending.add("methods", methods);
            detail.add("pendingpayment", pending);
        }
        return detail;
    }

    /** PriceDetailDAO: title, value, options (bold), e (analytics event). */
    private static JsonObject priceDetail(String title, double value, boolean bold) {
        JsonObject options = new JsonObject();
        options.addProperty("bold", bold);
        options.addProperty("hide", false);
        JsonObject event = new JsonObject();
        event.addProperty("n", "total");
        event.addProperty("v", value);
        JsonObject row = new JsonObject();
        row.addProperty("title", title);
        row.addProperty("value", money(value));
        row.add("options", options);
        row.add("e", event);
        return row;
    }

    /** PaymentMethodDAO */
    static JsonObject paymentMethod(Call c, JsonObject method) {
        JsonObject m = new JsonObject();
        m.add("id", method.get("id"));
        m.add("slug", method.get("slug"));
        m.add("name", method.get(Shop.nameKey(c)));
        m.add("image", method.get("image"));
        m.addProperty("selected", false);
        m.addProperty("is_disabled", false);
        m.add("disabledtext", JsonNull.INSTANCE);
        return m;
    }

    /** StatusDAO of a status type: its text and colours from "order_statuses". */
    private JsonObject status(Call c, String type) {
        JsonObject source = data.getAsJsonObject("order_statuses").getAsJsonObject(type);
        JsonObject status = new JsonObject();
        status.add("text", text(source, "text", c));
        status.add("color", source.get("color"));
        status.addProperty("text_color", "#FFFFFF");
        status.add("resource_icon", JsonNull.INSTANCE);
        status.addProperty("_class", type);
        status.addProperty("e", type);
        status.addProperty("type", type);
        return status;
    }

    /** The amount to pay that checkout gave the order, else the sum of the items' prices. */
    double total(JsonObject order) {
        if (order.has("pay")) return order.get("pay").getAsDouble();
        double total = 0;
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject sku = shop.independentSku(e.getAsJsonObject().get("sku").getAsInt());
            total += e.getAsJsonObject().get("count").getAsInt() * sku.getAsJsonObject("price").get("price").getAsDouble();
        }
        return Math.round(total * 100) / 100.0;
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    /** KEY_en or KEY_ar of the object, in the request's language. */
    private static JsonElement text(JsonObject o, String key, Call c) {
        return o.get(key + ("ar".equals(c.header("lang")) ? "_ar" : "_en"));
    }
}
