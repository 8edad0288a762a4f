package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import stub.StubServer.Call;
import stub.StubServer.Failure;
import stub.StubServer.Reply;

/**
 * The shop's REST API. Every answer is {"meta": {"code", "msg", "msgType"}, "data"}; an error
 * answer has its code as HTTP status too. All endpoints but device/auth need the x-token issued by
 * device/auth or a login (else 403, on which the app authenticates again and retries). Names in
 * the data as name_en/name_ar are answered as "name" in the request's "lang".
 */
final class Shop {

    /** A token's session: its user (null for a device token) and its last checked cart. */
    static final class Session {
        final String type;
        Integer userId;
        JsonArray cart = new JsonArray();

        Session(String type, Integer userId) {
            this.type = type;
            this.userId = userId;
        }
    }

    private final JsonObject data;
    private final Map<Integer, JsonObject> countries = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> categories = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> brands = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> products = new LinkedHashMap<>();
    /** sku id -> its product */
    private final Map<Integer, JsonObject> skuProducts = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> skus = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final AtomicInteger nextUserId = new AtomicInteger(1000);

    Shop(JsonObject data) {
        this.data = data;
        index(data.getAsJsonArray("countries"), countries);
        index(data.getAsJsonArray("categories"), categories);
        index(data.getAsJsonArray("brands"), brands);
        index(data.getAsJsonArray("products"), products);
        index(data.getAsJsonArray("users"), users);
        for (JsonObject product : products.values()) {
            for (JsonElement sku : product.getAsJsonArray("skus")) {
                skus.put(sku.getAsJsonObject().get("id").getAsInt(), sku.getAsJsonObject());
                skuProducts.put(sku.getAsJsonObject().get("id").getAsInt(), product);
            }
        }
    }

    void register(StubServer s) {
        s.route("POST", "device/auth", this::deviceAuth);
        s.route("POST", "user/login/guest", this::guestLogin);
        s.route("GET", "user/me", c -> ok(c, profile(user(c))));
        s.route("GET", "sync", this::sync);
        s.route("GET", "country", c -> {
            session(c);
            return ok(c, container(values(countries)));
        });
        s.route("GET", "area/{countryId}", this::areas);
        s.route("GET", "homepage", this::homepage);
        s.route("POST", "order/cart", this::cart);
        s.route("POST", "order/cart/parcels", this::parcels);
        s.route("GET", "media/{name}", this::media);
        s.route("GET", "pages/{name}", this::page);
    }

    // ---- auth ----

    private Reply deviceAuth(Call c) {
        JsonObject device = c.json().getAsJsonObject("device");
        if (device == null || !device.has("uid")) throw new Failure(400, "device.uid missing");
        return ok(c, authentication(newSession("device", null), null, true));
    }

    /** Body {"email", "name"}: a new guest user in place of the device session. */
    private Reply guestLogin(Call c) {
        Session old = session(c);
        JsonObject body = c.json();
        if (!body.has("name") || !body.has("email")) throw new Failure(400, "name and email are required");
        JsonObject user = new JsonObject();
        int id = nextUserId.incrementAndGet();
        user.addProperty("id", id);
        user.add("name", body.get("name"));
        user.add("email", body.get("email"));
        user.addProperty("guest", true);
        synchronized (this) {
            users.put(id, user);
        }
        Session session = newSession("guest", id);
        session.cart = old.cart;
        return ok(c, authentication(session, user, true));
    }

    private synchronized Session newSession(String type, Integer userId) {
        Session session = new Session(type, userId);
        sessions.put(type + "-" + UUID.randomUUID(), session);
        return session;
    }

    /** DeviceAuthDAO: access_type, access_token, new_user, user. */
    private JsonObject authentication(Session session, JsonObject user, boolean newUser) {
        JsonObject auth = new JsonObject();
        auth.addProperty("access_type", session.type);
        auth.addProperty("access_token", tokenOf(session));
        auth.addProperty("new_user", newUser);
        auth.add("user", user == null ? JsonNull.INSTANCE : profile(user));
        return auth;
    }

    private synchronized String tokenOf(Session session) {
        for (Map.Entry<String, Session> e : sessions.entrySet()) {
            if (e.getValue() == session) return e.getKey();
        }
        throw new IllegalStateException();
    }

    private synchronized Session session(Call c) {
        String token = c.header("x-token");
        Session session = token == null ? null : sessions.get(token);
        if (session == null) throw new Failure(403, "Invalid or missing token");
        return session;
    }

    private JsonObject user(Call c) {
        Session session = session(c);
        JsonObject user = session.userId == null ? null : users.get(session.userId);
        if (user == null) throw new Failure(401, "Not logged in");
        return user;
    }

    /** ProfileDAO */
    private JsonObject profile(JsonObject user) {
        JsonObject p = new JsonObject();
        p.add("id", user.get("id"));
        p.add("name", user.get("name"));
        p.add("email", user.has("email") ? user.get("email") : JsonNull.INSTANCE);
        p.add("phone", user.has("phone") ? user.get("phone") : JsonNull.INSTANCE);
        p.addProperty("has_password", user.has("password"));
        p.addProperty("has_alias", user.has("alias"));
        JsonObject picture = new JsonObject();
        picture.addProperty("exist", false);
        picture.add("image", image(data.get("placeholderImage").getAsString()));
        p.add("profile_picture", picture);
        p.addProperty("location", user.has("location") ? user.get("location").getAsString() : "");
        p.addProperty("wallet", user.has("wallet") ? user.get("wallet").getAsDouble() : 0.0);
        return p;
    }

    // ---- location ----

    /** SyncDAO: all countries, the area of the areaId header, the session's user. */
    private Reply sync(Call c) {
        Session session = session(c);
        JsonObject sync = new JsonObject();
        sync.add("countries", values(countries));
        JsonObject area = null;
        if (c.header("areaId") != null) area = findArea(Integer.parseInt(c.header("areaId")));
        sync.add("area", area == null ? JsonNull.INSTANCE : area);
        JsonObject user = session.userId == null ? null : users.get(session.userId);
        sync.add("user", user == null ? JsonNull.INSTANCE : profile(user));
        return ok(c, sync);
    }

    private Reply areas(Call c) {
        session(c);
        int countryId = c.intParam("countryId");
        if (!countries.containsKey(countryId)) throw new Failure(404, "No such country");
        JsonArray list = new JsonArray();
        for (JsonElement a : data.getAsJsonArray("areas")) {
            if (a.getAsJsonObject().get("country").getAsInt() == countryId) list.add(a);
        }
        return ok(c, container(list));
    }

    private JsonObject findArea(int id) {
        for (JsonElement a : data.getAsJsonArray("areas")) {
            JsonObject area = a.getAsJsonObject();
            if (area.get("id").getAsInt() == id) return area;
            for (JsonElement child : area.getAsJsonArray("items")) {
                if (child.getAsJsonObject().get("id").getAsInt() == id) return child.getAsJsonObject();
            }
        }
        return null;
    }

    /** The country of the "Country" header (code2 or id), else the first one. */
    private JsonObject country(Call c) {
        String code = c.header("Country");
        for (JsonObject country : countries.values()) {
            if (country.get("code2").getAsString().equalsIgnoreCase(String.valueOf(code))
                    || country.get("id").getAsString().equals(code)) return country;
        }
        return countries.values().iterator().next();
    }

    // ---- catalog ----

    /** HomeDAO: each section with its "ref" ids replaced by the products, categories or brands. */
    private Reply homepage(Call c) {
        session(c);
        JsonArray sections = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("home")) {
            JsonObject section = e.getAsJsonObject().deepCopy();
            if (!section.has("header")) section.add("header", JsonNull.INSTANCE);
            JsonArray ref = (JsonArray) section.remove("ref");
            if (ref != null) {
                JsonArray items = new JsonArray();
                String type = section.get("type").getAsString();
                for (JsonElement id : ref) items.add(item(type, id.getAsInt()));
                section.add("items", items);
            }
            sections.add(section);
        }
        JsonObject home = new JsonObject();
        home.add("items", sections);
        return ok(c, home);
    }

    private JsonObject item(String type, int id) {
        switch (type) {
            case "product": return product(id);
            case "category": return need(categories, id, "category");
            case "brand": return need(brands, id, "brand");
            default: throw new IllegalArgumentException("no ref type " + type);
        }
    }

    /** DataTypeDAO.ProductItemDAO */
    JsonObject product(int id) {
        JsonObject product = need(products, id, "product").deepCopy();
        product.add("brand", ref(brands, product.get("brand")));
        product.add("category", ref(categories, product.get("category")));
        product.add("subcategory", ref(categories, product.get("subcategory")));
        if (!product.has("badge")) product.add("badge", JsonNull.INSTANCE);
        if (!product.has("default_sku_id")) {
            product.add("default_sku_id", product.getAsJsonArray("skus").get(0).getAsJsonObject().get("id"));
        }
        for (JsonElement sku : product.getAsJsonArray("skus")) {
            if (!sku.getAsJsonObject().has("will_notify")) sku.getAsJsonObject().addProperty("will_notify", false);
        }
        return product;
    }

    /** SkuIndependentDAO: the sku with its product's id, name, brand, categories and badge. */
    JsonObject independentSku(int skuId) {
        JsonObject sku = skus.get(skuId).deepCopy();
        JsonObject product = product(skuProducts.get(skuId).get("id").getAsInt());
        product.remove("skus");
        product.remove("default_sku_id");
        sku.add("product", product);
        if (!sku.has("nuboxes")) sku.add("nuboxes", new JsonArray());
        if (!sku.has("will_notify")) sku.addProperty("will_notify", false);
        return sku;
    }

    /** {id, name, name_en, name_ar} of a referenced brand or category, or null. */
    private static JsonElement ref(Map<Integer, JsonObject> map, JsonElement id) {
        if (id == null || id.isJsonNull()) return JsonNull.INSTANCE;
        JsonObject target = map.get(id.getAsInt());
        if (target == null) return JsonNull.INSTANCE;
        JsonObject ref = new JsonObject();
        ref.add("id", target.get("id"));
        for (String key : new String[]{"name", "name_en", "name_ar"}) {
            if (target.has(key)) ref.add(key, target.get(key));
        }
        return ref;
    }

    // ---- cart ----

    /**
     * CartAvailabilityDAO for the posted {"items": [{"id": skuId, "count"}]}: every known sku with
     * its count, and a problem for each sku out of stock ("unavailable") or asked beyond its stock
     * or buy limit ("less", with request and available). The session keeps the cart.
     */
    private Reply cart(Call c) {
        Session session = session(c);
        JsonArray cart = new JsonArray();
        JsonArray problems = new JsonArray();
        for (JsonElement e : items(c)) {
            int skuId = e.getAsJsonObject().get("id").getAsInt();
            int count = e.getAsJsonObject().get("count").getAsInt();
            if (!skus.containsKey(skuId) || count <= 0) continue;
            JsonObject sku = independentSku(skuId);
            JsonObject item = new JsonObject();
            item.addProperty("id", skuId);
            item.add("sku", sku);
            item.addProperty("count", count);
            cart.add(item);
            int available = available(skuId);
            if (available <= 0 || count > available) {
                JsonObject problem = new JsonObject();
                problem.addProperty("type", available <= 0 ? "unavailable" : "less");
                problem.addProperty("id", skuId);
                problem.addProperty("request", count);
                problem.addProperty("available", Math.max(available, 0));
                problem.add("sku", sku);
                problems.add(problem);
            }
        }
        session.cart = cart;
        JsonObject result = new JsonObject();
        result.add("cart", cart);
        result.add("problems", problems);
        return ok(c, result);
    }

    /**
     * ParcelsFreeShippingStatusDAO: one parcel with the total of the posted items (each counted up
     * to what is available) and, as free_shipping, what is still missing to reach the country's
     * free-shipping threshold.
     */
    private Reply parcels(Call c) {
        session(c);
        JsonObject country = country(c);
        double threshold = country.has("freeshipping") && !country.get("freeshipping").isJsonNull()
                ? country.get("freeshipping").getAsDouble() : 0;
        double total = 0;
        for (JsonElement e : items(c)) {
            int skuId = e.getAsJsonObject().get("id").getAsInt();
            if (!skus.containsKey(skuId)) continue;
            int count = Math.min(e.getAsJsonObject().get("count").getAsInt(), Math.max(available(skuId), 0));
            total += count * skus.get(skuId).getAsJsonObject("price").get("price").getAsDouble();
        }
        JsonObject parcel = new JsonObject();
        parcel.add("title", country.getAsJsonObject("freeshipping_deliverymethod").get("ar".equals(c.header("lang")) ? "name_ar" : "name_en"));
        parcel.addProperty("free_shipping", Math.max(0, threshold - total));
        parcel.addProperty("total", total);
        JsonArray list = new JsonArray();
        list.add(parcel);
        JsonObject result = new JsonObject();
        result.addProperty("threshold", threshold);
        result.add("parcels", list);
        return ok(c, result);
    }

    private static JsonArray items(Call c) {
        JsonElement items = c.json().get("items");
        if (items == null || !items.isJsonArray()) throw new Failure(400, "items missing");
        return items.getAsJsonArray();
    }

    /** Stock, capped by the buy limit when there is one. */
    private int available(int skuId) {
        JsonObject sku = skus.get(skuId);
        int stock = sku.has("stock") ? sku.get("stock").getAsInt() : 0;
        int limit = sku.has("buy_limit") ? sku.get("buy_limit").getAsInt() : 0;
        return limit > 0 ? Math.min(stock, limit) : stock;
    }

    // ---- media ----

    /** media/NAME.png: a 64x64 PNG in the colour given under "media" in the data, else one made from NAME. */
    private Reply media(Call c) {
        String name = c.param("name").replaceAll("\\.png$", "");
        JsonObject media = data.has("media") ? data.getAsJsonObject("media") : new JsonObject();
        int rgb = media.has(name) ? Integer.parseInt(media.get(name).getAsString().substring(1), 16)
                : (name.hashCode() & 0x7f7f7f) | 0x404040;
        return new Reply(200, "image/png", Lanrevan.png(64, 64, rgb));
    }

    /** pages/NAME?lang=: the country's static page (about-us, terms, privacy-policy) as HTML. */
    private Reply page(Call c) {
        JsonObject page = data.getAsJsonObject("pages").getAsJsonObject(c.param("name"));
        if (page == null) throw new Failure(404, "No such page");
        String lang = "ar".equals(c.query.get("lang")) ? "ar" : "en";
        String html = "<html dir=\"" + ("ar".equals(lang) ? "rtl" : "ltr") + "\"><body><p>"
                + page.get(lang).getAsString() + "</p></body></html>";
        return new Reply(200, "text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private static JsonObject image(String url) {
        JsonObject image = new JsonObject();
        image.addProperty("url", url);
        image.addProperty("format", "png");
        return image;
    }

    // ---- helpers ----

    /** ItemContainerDAO: {"items", "pagination": {"more_items", "cursor"}}. */
    static JsonObject container(JsonArray items) {
        JsonObject pagination = new JsonObject();
        pagination.addProperty("more_items", false);
        pagination.add("cursor", JsonNull.INSTANCE);
        JsonObject container = new JsonObject();
        container.add("items", items);
        container.add("pagination", pagination);
        return container;
    }

    static Reply ok(Call c, JsonElement data) {
        return Reply.json(200, envelope(200, null, 1, localized(data, c.header("lang"))));
    }

    static Reply error(int code, String message) {
        return Reply.json(code, envelope(code, message, 2, JsonNull.INSTANCE));
    }

    private static JsonObject envelope(int code, String message, int messageType, JsonElement data) {
        JsonObject meta = new JsonObject();
        meta.addProperty("code", code);
        meta.addProperty("msg", message);
        meta.addProperty("msgType", messageType);
        JsonObject envelope = new JsonObject();
        envelope.add("meta", meta);
        envelope.add("data", data);
        return envelope;
    }

    /** A copy where every object with name_en and name_ar gets "name" in lang ("ar", else English). */
    static JsonElement localized(JsonElement e, String lang) {
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) out.add(localized(x, lang));
            return out;
        }
        if (!e.isJsonObject()) return e;
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
            out.add(en.getKey(), localized(en.getValue(), lang));
        }
        if (out.has("name_en") && out.has("name_ar")) {
            out.add("name", "ar".equals(lang) ? out.get("name_ar") : out.get("name_en"));
        }
        return out;
    }

    private static JsonArray values(Map<Integer, JsonObject> map) {
        JsonArray list = new JsonArray();
        map.values().forEach(list::add);
        return list;
    }

    private static JsonObject need(Map<Integer, JsonObject> map, int id, String what) {
        JsonObject o = map.get(id);
        if (o == null) throw new Failure(404, "No such " + what + ": " + id);
        return o;
    }

    private static void index(JsonArray list, Map<Integer, JsonObject> into) {
        if (list == null) return;
        for (JsonElement e : list) into.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
    }
}
