package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiPredicate;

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
        /** Search terms the user set, newest first. */
        final List<String> terms = new ArrayList<>();
        /** Products whose detail the session opened, newest first. */
        final List<JsonElement> viewed = new ArrayList<>();

        Session(String type, Integer userId) {
            this.type = type;
            this.userId = userId;
        }
    }

    final JsonObject data;
    private final Map<Integer, JsonObject> countries = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> categories = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> brands = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> products = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> shortcuts = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> icons = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> collections = new LinkedHashMap<>();
    /** sku id -> its product */
    private final Map<Integer, JsonObject> skuProducts = new LinkedHashMap<>();
    final Map<Integer, JsonObject> skus = new LinkedHashMap<>();
    final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new LinkedHashMap<>();
    final AtomicInteger nextUserId = new AtomicInteger(1000);
    /** Product list filter keys that other parts of the stub answer (see {@link ListFilter}). */
    final Map<String, ListFilter> listFilters = new LinkedHashMap<>();

    /** Whether the request's user asked to be told when this sku is back in stock (set where alerts are kept). */
    BiPredicate<Call, Integer> willNotify = (c, skuId) -> false;

    /** Whether a product is listed by a filter of a key that Shop does not know. */
    interface ListFilter {
        boolean listed(Call c, JsonObject filter, JsonObject product);
    }

    Shop(JsonObject data) {
        this.data = data;
        index(data.getAsJsonArray("countries"), countries);
        index(data.getAsJsonArray("categories"), categories);
        index(data.getAsJsonArray("brands"), brands);
        index(data.getAsJsonArray("products"), products);
        index(data.getAsJsonArray("shortcuts"), shortcuts);
        index(data.getAsJsonArray("icons"), icons);
        index(data.getAsJsonArray("collections"), collections);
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
        s.route("GET", "category", this::categories);
        s.route("GET", "category/{cursor}", this::categories);
        s.route("GET", "product/filter-sort", this::filterSortOptions);
        s.route("GET", "product/{id}", this::productDetail);
        s.route("GET", "product/summary/country/{countryCode2}/{productId}", this::productSummary);
        s.route("GET", "brand", this::brands);
        s.route("GET", "brand/{cursor}", this::brands);
        s.route("POST", "product", this::products);
        s.route("POST", "product/{cursor}", this::products);
        s.route("GET", "shortcut", this::shortcuts);
        s.route("GET", "shortcut/{cursor}", this::shortcuts);
        s.route("GET", "search/term", this::recentTerms);
        s.route("POST", "search/details", this::searchDetails);
        s.route("POST", "search/set-term", this::setTerm);
        s.route("GET", "search/clear", c -> {
            session(c).terms.clear();
            return ok(c, JsonNull.INSTANCE);
        });
        s.route("POST", "order/cart", this::cart);
        s.route("POST", "order/cart/parcels", this::parcels);
        s.route("GET", "media/{name}", this::media);
        s.route("GET", "pages/{name}", this::page);
        new Accounts(this).register(s);
        new Wallet(this).register(s);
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

    synchronized Session newSession(String type, Integer userId) {
        Session session = new Session(type, userId);
        sessions.put(type + "-" + UUID.randomUUID(), session);
        return session;
    }

    /** DeviceAuthDAO: access_type, access_token, new_user, user. */
    JsonObject authentication(Session session, JsonObject user, boolean newUser) {
        JsonObject auth = new JsonObject();
        auth.addProperty("access_type", session.type);
        auth.addProperty("access_token", tokenOf(session));
        auth.addProperty("new_user", newUser);
        auth.add("user", user == null ? JsonNull.INSTANCE : profile(user));
        return auth;
    }

    synchronized String tokenOf(Session session) {
        for (Map.Entry<String, Session> e : sessions.entrySet()) {
            if (e.getValue() == session) return e.getKey();
        }
        throw new IllegalStateException();
    }

    synchronized Session session(Call c) {
        String token = c.header("x-token");
        Session session = token == null ? null : sessions.get(token);
        if (session == null) throw new Failure(403, "Invalid or missing token");
        return session;
    }

    JsonObject user(Call c) {
        Session session = session(c);
        JsonObject user = session.userId == null ? null : users.get(session.userId);
        if (user == null) throw new Failure(401, "Not logged in");
        return user;
    }

    /** ProfileDAO */
    JsonObject profile(JsonObject user) {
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

    JsonObject findArea(int id) {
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
    JsonObject country(Call c) {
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

    /** CategoryWithMediaDAO pages of the top categories (those without a parent). */
    private Reply categories(Call c) {
        session(c);
        JsonArray top = new JsonArray();
        for (JsonObject category : categories.values()) {
            if (!category.has("parent") || category.get("parent").isJsonNull()) top.add(category);
        }
        return ok(c, page(top, c, 20));
    }

    /** DataTypeDAO.ShortcutDAO pages: id, name, action (a deep link), media. */
    private Reply shortcuts(Call c) {
        session(c);
        return ok(c, page(values(shortcuts), c, 20));
    }

    /** DataTypeDAO.BrandDAO pages: id, name, media. */
    private Reply brands(Call c) {
        session(c);
        return ok(c, page(values(brands), c, 20));
    }

    /**
     * ProductDetailDAO: the list item with its description and share link, each sku with its
     * details, and as related the other products of its category.
     */
    private Reply productDetail(Call c) {
        Session session = session(c);
        int id = c.intParam("id");
        JsonObject source = need(products, id, "product");
        session.viewed.remove(source.get("id"));
        session.viewed.add(0, source.get("id"));
        JsonObject detail = product(id);
        detail.addProperty("share", "naturelandapp://openProduct/" + id);
        detail.add("attributes", new JsonArray());
        JsonArray detailIcons = new JsonArray();
        for (JsonElement iconId : source.getAsJsonArray("icons")) {
            JsonObject icon = need(icons, iconId.getAsInt(), "icon").deepCopy();
            icon.add("icon", icon.remove("image"));
            icon.add("resource_icon", JsonNull.INSTANCE);
            detailIcons.add(icon);
        }
        detail.add("icons", detailIcons);
        detail.addProperty("has_list", false);
        for (JsonElement e : detail.getAsJsonArray("skus")) {
            JsonObject sku = e.getAsJsonObject();
            sku.add("attributes", new JsonArray());
            sku.add("nutritionfactimage", image(data.get("placeholderImage").getAsString()));
            sku.add("nuboxes", new JsonArray());
            sku.addProperty("will_notify", willNotify.test(c, sku.get("id").getAsInt()));
        }
        JsonArray related = new JsonArray();
        for (JsonObject other : products.values()) {
            if (other != source && other.get("category").equals(source.get("category"))) related.add(product(other.get("id").getAsInt()));
        }
        JsonObject relatedSection = new JsonObject();
        boolean ar = "ar".equals(c.header("lang"));
        relatedSection.addProperty("title", ar ? "منتجات مشابهة" : "You may also like");
        relatedSection.addProperty("subtitle", ar ? "من نفس الفئة" : "From the same category");
        relatedSection.add("items", related);
        detail.add("related", relatedSection);
        return ok(c, detail);
    }

    /**
     * ProductSummaryDAO: a product as a shared link shows it in another country, with that
     * country and the areas it is delivered to there (the product id stands for the slug).
     */
    private Reply productSummary(Call c) {
        session(c);
        JsonObject country = null;
        for (JsonObject candidate : countries.values()) {
            if (candidate.get("code2").getAsString().equalsIgnoreCase(c.param("countryCode2"))) country = candidate;
        }
        if (country == null) throw new Failure(404, "No such country");
        int id;
        try {
            id = Integer.parseInt(c.param("productId"));
        } catch (NumberFormatException e) {
            throw new Failure(404, "No such product");
        }
        JsonObject summary = product(id);
        summary.addProperty("slug", String.valueOf(id));
        summary.add("attributes", new JsonArray());
        summary.addProperty("id_text", String.valueOf(id));
        summary.addProperty("share", "naturelandapp://openProduct/" + id);
        JsonArray areas = new JsonArray();
        for (JsonElement a : data.getAsJsonArray("areas")) {
            if (a.getAsJsonObject().get("country").equals(country.get("id"))) areas.addAll(a.getAsJsonObject().getAsJsonArray("items"));
        }
        summary.add("areas", areas);
        summary.add("country", country);
        return ok(c, summary);
    }

    /**
     * ProductContainerDAO for a FilterAndSortDTO: the products with the category_id,
     * subcategory_id, brand_id or one of the icons_id of an "include" filter's items (none of an
     * "exclude" one), or in its collection_id (custom "recent": the products the session opened),
     * whose name holds the search text, sorted by price (value 1 cheapest first, else dearest) or
     * as listed. A filter on one category adds its subcategories as secondary filters.
     */
    private Reply products(Call c) {
        Session session = session(c);
        JsonObject body = c.json();
        String lang = nameKey(c);
        String search = body.has("search") && !body.get("search").isJsonNull()
                ? body.get("search").getAsString().toLowerCase() : null;
        JsonArray filters = body.has("filters") && body.get("filters").isJsonArray() ? body.getAsJsonArray("filters") : new JsonArray();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject product : products.values()) {
            if (search != null && !product.get(lang).getAsString().toLowerCase().contains(search)) continue;
            boolean keep = true;
            for (JsonElement f : filters) {
                JsonObject filter = f.getAsJsonObject();
                String key = filter.get("key").getAsString();
                boolean listed;
                if ("price".equals(key) && filter.has("range")) {
                    double price = price(product);
                    JsonObject range = filter.getAsJsonObject("range");
                    listed = price >= range.get("min").getAsDouble() && price <= range.get("max").getAsDouble();
                } else if ("collection_id".equals(key) && filter.has("custom")) {
                    listed = "recent".equals(filter.get("custom").getAsString()) && session.viewed.contains(product.get("id"));
                } else if ("collection_id".equals(key) && filter.has("items")) {
                    listed = false;
                    for (JsonElement id : filter.getAsJsonArray("items")) {
                        JsonObject collection = collections.get(id.getAsInt());
                        listed |= collection != null && collection.getAsJsonArray("products").contains(product.get("id"));
                    }
                } else if ("icons_id".equals(key) && filter.has("items")) {
                    listed = false;
                    for (JsonElement icon : product.getAsJsonArray("icons")) listed |= filter.getAsJsonArray("items").contains(icon);
                } else if (listFilters.containsKey(key)) {
                    listed = listFilters.get(key).listed(c, filter, product);
                } else if (FILTER_FIELDS.containsKey(key) && filter.has("items")) {
                    listed = filter.getAsJsonArray("items").contains(product.get(FILTER_FIELDS.get(key)));
                } else {
                    continue;
                }
                keep &= "exclude".equals(filter.get("operation_type").getAsString()) != listed;
            }
            if (keep) found.add(product);
        }
        JsonObject sort = body.has("sort") && body.get("sort").isJsonObject() ? body.getAsJsonObject("sort") : null;
        if (sort != null && "price".equals(sort.get("key").getAsString())) {
            Comparator<JsonObject> byPrice = Comparator.comparingDouble(Shop::price);
            found.sort(sort.get("value").getAsInt() == 1 ? byPrice : byPrice.reversed());
        }
        JsonArray items = new JsonArray();
        for (JsonObject product : found) items.add(product(product.get("id").getAsInt()));
        JsonObject container = page(items, c, 10);
        JsonObject category = single(filters, "category_id", categories);
        if (category != null) {
            JsonArray subcategories = new JsonArray();
            for (JsonObject sub : categories.values()) {
                if (sub.has("parent") && category.get("id").equals(sub.get("parent"))) {
                    JsonObject filter = new JsonObject();
                    filter.addProperty("key", "subcategory_id");
                    filter.addProperty("operation_type", "include");
                    filter.addProperty("type", "singleSelect");
                    JsonArray ids = new JsonArray();
                    ids.add(sub.get("id"));
                    filter.add("items", ids);
                    JsonArray subFilters = new JsonArray();
                    subFilters.add(filter);
                    JsonObject item = new JsonObject();
                    item.add("title", sub.get(lang));
                    item.add("filters", subFilters);
                    subcategories.add(item);
                }
            }
            JsonObject secondary = new JsonObject();
            secondary.addProperty("all", "ar".equals(c.header("lang")) ? "الكل" : "All");
            secondary.add("items", subcategories);
            container.add("secondary_filters", secondary);
            container.add("title", category.get(lang));
        }
        JsonObject brand = single(filters, "brand_id", brands);
        if (brand != null) container.add("title", brand.get(lang));
        JsonObject icon = single(filters, "icons_id", icons);
        if (icon != null) container.add("title", icon.get(lang));
        JsonObject collection = single(filters, "collection_id", collections);
        if (collection != null) container.add("title", collection.get(lang));
        return ok(c, container);
    }

    /** The price of a product's first sku. */
    private static double price(JsonObject product) {
        return product.getAsJsonArray("skus").get(0).getAsJsonObject().getAsJsonObject("price").get("price").getAsDouble();
    }

    /**
     * FilterAndSortOptionsDAO: a brand filter over the brands, a price range over the products'
     * prices, and price sorting either way.
     */
    private Reply filterSortOptions(Call c) {
        session(c);
        boolean ar = "ar".equals(c.header("lang"));
        JsonArray brandItems = new JsonArray();
        for (JsonObject brand : brands.values()) {
            JsonObject item = new JsonObject();
            item.add("title", brand.get(nameKey(c)));
            item.add("value", brand.get("id"));
            brandItems.add(item);
        }
        JsonObject brand = new JsonObject();
        brand.addProperty("key", "brand_id");
        brand.addProperty("title", ar ? "العلامة التجارية" : "Brand");
        brand.addProperty("all_title", ar ? "كل العلامات" : "All brands");
        brand.addProperty("type", "multiSelect");
        brand.addProperty("operation_type", "include");
        brand.addProperty("items_operation", "or");
        brand.add("items", brandItems);
        double min = Double.MAX_VALUE;
        double max = 0;
        for (JsonObject product : products.values()) {
            min = Math.min(min, price(product));
            max = Math.max(max, price(product));
        }
        JsonObject range = new JsonObject();
        range.addProperty("min", (int) Math.floor(min));
        range.addProperty("max", (int) Math.ceil(max));
        JsonObject price = new JsonObject();
        price.addProperty("key", "price");
        price.addProperty("title", ar ? "السعر" : "Price");
        price.addProperty("all_title", ar ? "كل الأسعار" : "Any price");
        price.addProperty("type", "range");
        price.addProperty("operation_type", "include");
        price.add("range", range);
        JsonArray filters = new JsonArray();
        filters.add(brand);
        filters.add(price);
        JsonArray sort = new JsonArray();
        for (int value : new int[]{1, -1}) {
            JsonObject option = new JsonObject();
            option.addProperty("key", "price");
            option.addProperty("title", value == 1 ? (ar ? "السعر: من الأقل" : "Price: low to high") : (ar ? "السعر: من الأعلى" : "Price: high to low"));
            option.addProperty("value", value);
            sort.add(option);
        }
        JsonObject options = new JsonObject();
        options.add("filters", filters);
        options.add("sort", sort);
        return ok(c, options);
    }

    /** The key of a name in the request's language: name_ar for "ar", else name_en. */
    static String nameKey(Call c) {
        return "ar".equals(c.header("lang")) ? "name_ar" : "name_en";
    }

    /** Product fields that the list filters' keys name. */
    private static final Map<String, String> FILTER_FIELDS = Map.of(
            "category_id", "category", "subcategory_id", "subcategory", "brand_id", "brand");

    /** What the only id of a filter with this key names, else null. */
    private static JsonObject single(JsonArray filters, String key, Map<Integer, JsonObject> map) {
        for (JsonElement f : filters) {
            JsonObject filter = f.getAsJsonObject();
            if (key.equals(filter.get("key").getAsString()) && filter.has("items")
                    && filter.getAsJsonArray("items").size() == 1) {
                return map.get(filter.getAsJsonArray("items").get(0).getAsInt());
            }
        }
        return null;
    }

    /** One page of a list: "size" items from the cursor (an index; none for the first page). */
    static JsonObject page(JsonArray all, Call c, int size) {
        int from = c.params.containsKey("cursor") ? Integer.parseInt(c.params.get("cursor")) : 0;
        JsonArray items = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) items.add(all.get(i));
        JsonObject container = container(items);
        if (from + size < all.size()) {
            JsonObject pagination = container.getAsJsonObject("pagination");
            pagination.addProperty("more_items", true);
            pagination.addProperty("cursor", String.valueOf(from + size));
        }
        return container;
    }

    // ---- search ----

    /** HomeDAO of the session's recent search terms as suggestions; no sections without any. */
    private Reply recentTerms(Call c) {
        Session session = session(c);
        JsonArray sections = new JsonArray();
        if (!session.terms.isEmpty()) {
            JsonArray suggestions = new JsonArray();
            for (String term : session.terms) {
                JsonObject suggestion = new JsonObject();
                suggestion.addProperty("name", term);
                suggestions.add(suggestion);
            }
            sections.add(section("suggestion", "list", "Recent searches", "عمليات البحث الأخيرة", suggestions));
        }
        JsonObject home = new JsonObject();
        home.add("items", sections);
        return ok(c, home);
    }

    /** HomeDAO for {"term"}: the categories and the products whose name holds it. */
    /** A term that is a product's barcode ("barcodes" in the data) finds that product too. */
    private Reply searchDetails(Call c) {
        session(c);
        String term = c.json().get("term").getAsString().toLowerCase();
        String lang = nameKey(c);
        JsonArray foundCategories = new JsonArray();
        for (JsonObject category : categories.values()) {
            if (category.get(lang).getAsString().toLowerCase().contains(term)) foundCategories.add(category);
        }
        JsonArray foundProducts = new JsonArray();
        JsonObject barcodes = data.has("barcodes") ? data.getAsJsonObject("barcodes") : new JsonObject();
        for (JsonObject product : products.values()) {
            if (product.get(lang).getAsString().toLowerCase().contains(term)
                    || (barcodes.has(term) && barcodes.get(term).equals(product.get("id")))) foundProducts.add(product(product.get("id").getAsInt()));
        }
        JsonArray sections = new JsonArray();
        if (foundCategories.size() > 0) sections.add(section("category", "horizontal", "Categories", "الفئات", foundCategories));
        if (foundProducts.size() > 0) sections.add(section("product", "vertical", "Products", "المنتجات", foundProducts));
        JsonObject home = new JsonObject();
        home.add("items", sections);
        return ok(c, home);
    }

    /** Keeps {"term"} first among the session's recent terms (ten at most). */
    private Reply setTerm(Call c) {
        Session session = session(c);
        String term = c.json().get("term").getAsString();
        session.terms.remove(term);
        session.terms.add(0, term);
        if (session.terms.size() > 10) session.terms.remove(10);
        return ok(c, JsonNull.INSTANCE);
    }

    private static JsonObject section(String type, String layout, String en, String ar, JsonArray items) {
        JsonObject header = new JsonObject();
        header.addProperty("name_en", en);
        header.addProperty("name_ar", ar);
        header.add("more", JsonNull.INSTANCE);
        header.add("button", JsonNull.INSTANCE);
        JsonObject section = new JsonObject();
        section.addProperty("type", type);
        section.addProperty("layout", layout);
        section.add("header", header);
        section.add("items", items);
        return section;
    }

    private JsonObject item(String type, int id) {
        switch (type) {
            case "product": return product(id);
            case "category": return need(categories, id, "category");
            case "brand": return need(brands, id, "brand");
            case "shortcut": return need(shortcuts, id, "shortcut");
            default: throw new IllegalArgumentException("no ref type " + type);
        }
    }

    /** DataTypeDAO.ProductItemDAO; a sku's buy_limit is what may be bought now (0 when out of stock). */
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
            sku.getAsJsonObject().addProperty("buy_limit", available(sku.getAsJsonObject().get("id").getAsInt()));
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
        sku.addProperty("buy_limit", available(skuId));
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
     * to what is available) and, as free_shipping, the country's free-shipping amount; the
     * threshold is the share of that amount (a percentage) from which the app shows its prompt.
     */
    private Reply parcels(Call c) {
        session(c);
        JsonObject country = country(c);
        double freeShipping = country.has("freeshipping") && !country.get("freeshipping").isJsonNull()
                ? country.get("freeshipping").getAsDouble() : 0;
        double total = 0;
        for (JsonElement e : items(c)) {
            int skuId = e.getAsJsonObject().get("id").getAsInt();
            if (!skus.containsKey(skuId)) continue;
            int count = Math.min(e.getAsJsonObject().get("count").getAsInt(), Math.max(available(skuId), 0));
            total += count * skus.get(skuId).getAsJsonObject("price").get("price").getAsDouble();
        }
        JsonObject parcel = new JsonObject();
        parcel.add("title", country.getAsJsonObject("freeshipping_deliverymethod").get(nameKey(c)));
        parcel.addProperty("free_shipping", freeShipping);
        parcel.addProperty("total", total);
        JsonArray list = new JsonArray();
        list.add(parcel);
        JsonObject result = new JsonObject();
        result.add("threshold", country.get("freeshipping_threshold_perc"));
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

    static JsonObject image(String url) {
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

    static JsonObject envelope(int code, String message, int messageType, JsonElement data) {
        JsonObject meta = new JsonObject();
        meta.addProperty("code", code);
        meta.addProperty("msg", message);
        meta.addProperty("msgType", messageType);
        JsonObject envelope = new JsonObject();
        envelope.add("meta", meta);
        envelope.add("data", data);
        return envelope;
    }

    /**
     * A copy where every object with name_en and name_ar gets "name" in lang ("ar", else English),
     * and the same for description.
     */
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
        for (String key : new String[]{"name", "description"}) {
            if (out.has(key + "_en") && out.has(key + "_ar")) {
                out.add(key, "ar".equals(lang) ? out.get(key + "_ar") : out.get(key + "_en"));
            }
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
