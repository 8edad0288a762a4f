package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import stub.StubServer.Call;
import stub.StubServer.Failure;
import stub.StubServer.Reply;

/**
 * The shop API's product lists and notify-me alerts of the logged-in user. Each user keeps the
 * lists made (name, products, a share hash) and the shared lists saved by their hash; the lists
 * in the data ("lists", with a "creator" and no owner) are shared ones anyone may save. The
 * product list filter "product_marklist" lists a list's products. A notify-me alert is a sku in
 * the user's area (the areaId header) when it was set; "notify_alerts" in the data seeds some.
 */
final class Lists {

    private final Shop shop;
    /** list id -> {id, owner (a user id, or absent), creator, name, hash, products} */
    private final Map<Integer, JsonObject> lists = new LinkedHashMap<>();
    /** user id -> ids of the shared lists the user saved */
    private final Map<Integer, List<Integer>> saved = new LinkedHashMap<>();
    /** user id -> {sku, area} alerts, oldest first */
    private final Map<Integer, List<JsonObject>> alerts = new LinkedHashMap<>();
    private final AtomicInteger nextListId = new AtomicInteger(100);

    Lists(Shop shop, JsonObject data) {
        this.shop = shop;
        for (JsonElement e : data.getAsJsonArray("lists")) {
            lists.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject().deepCopy());
        }
        for (JsonElement e : data.getAsJsonArray("notify_alerts")) {
            JsonObject alert = e.getAsJsonObject().deepCopy();
            alerts.computeIfAbsent(alert.remove("user").getAsInt(), k -> new ArrayList<>()).add(alert);
        }
        // A product's sku tells whether the user has an alert on it in the area of the request.
        shop.willNotify = (c, skuId) -> {
            Integer userId = shop.session(c).userId;
            if (userId == null) return false;
            synchronized (this) {
                return alerts.getOrDefault(userId, new ArrayList<>()).stream()
                        .anyMatch(a -> a.get("sku").getAsInt() == skuId
                                && (!a.has("area") || a.get("area").getAsString().equals(c.header("areaId"))));
            }
        };
        shop.listFilters.put("product_marklist", (c, filter, product) -> {
            boolean listed = false;
            for (JsonElement id : filter.getAsJsonArray("items")) {
                JsonObject list = lists.get(id.getAsInt());
                listed |= list != null && list.getAsJsonArray("products").contains(product.get("id"));
            }
            return listed;
        });
    }

    void register(StubServer s) {
        s.route("GET", "user/lists", c -> Shop.ok(c, lists(c)));
        s.route("POST", "user/lists/new", this::create);
        s.route("POST", "user/lists/rename", this::rename);
        s.route("POST", "user/lists/remove", this::remove);
        s.route("POST", "user/lists/products/add", this::addProduct);
        s.route("POST", "user/lists/products/remove", this::removeProducts);
        s.route("GET", "user/lists/product/{productId}", c -> Shop.ok(c, listsOf(c, c.intParam("productId"))));
        s.route("GET", "user/lists/save/{hash}", this::save);
        s.route("GET", "notify", this::alerts);
        s.route("GET", "notify/{cursor}", this::alerts);
        s.route("GET", "notify/add/sku/{skuId}", this::addAlert);
        s.route("GET", "notify/remove/sku/{skuId}", this::removeAlert);
        s.route("GET", "notify/remove/sku/{skuId}/area/{areaId}", this::removeAlert);
    }

    // ---- lists ----

    /** {"name"}: a new list of the user's; answers all the user's lists. */
    private Reply create(Call c) {
        int userId = userId(c);
        String name = name(c);
        JsonObject list = new JsonObject();
        list.addProperty("id", nextListId.incrementAndGet());
        list.addProperty("owner", userId);
        list.addProperty("name", name);
        list.addProperty("hash", UUID.randomUUID().toString().replace("-", "").substring(0, 12));
        list.add("products", new JsonArray());
        synchronized (this) {
            lists.put(list.get("id").getAsInt(), list);
        }
        return Shop.ok(c, lists(c));
    }

    /** {"id", "name"} of one of the user's own lists; answers all the user's lists. */
    private Reply rename(Call c) {
        JsonObject list = own(c, c.json().get("id"));
        String name = name(c);
        synchronized (this) {
            list.addProperty("name", name);
        }
        return Shop.ok(c, lists(c));
    }

    /** {"id"}: deletes one of the user's own lists, or forgets a saved one; answers all the user's lists. */
    private Reply remove(Call c) {
        int userId = userId(c);
        int id = c.json().get("id").getAsInt();
        synchronized (this) {
            JsonObject list = lists.get(id);
            if (list != null && list.has("owner") && list.get("owner").getAsInt() == userId) {
                lists.remove(id);
            } else if (!saved.getOrDefault(userId, new ArrayList<>()).remove(Integer.valueOf(id))) {
                throw new Failure(404, "No such list");
            }
        }
        return Shop.ok(c, lists(c));
    }

    /** {"id", "product_id"}: the product joins the user's list; answers the user's lists for the product. */
    private Reply addProduct(Call c) {
        JsonObject list = own(c, c.json().get("id"));
        JsonElement productId = c.json().get("product_id");
        shop.product(productId.getAsInt());
        synchronized (this) {
            JsonArray products = list.getAsJsonArray("products");
            if (!products.contains(productId)) products.add(productId.getAsInt());
        }
        return Shop.ok(c, listsOf(c, productId.getAsInt()));
    }

    /**
     * {"id", "product_ids"}: the products leave the user's list; answers the user's lists for the
     * first of them.
     */
    private Reply removeProducts(Call c) {
        JsonObject list = own(c, c.json().get("id"));
        JsonArray ids = c.json().getAsJsonArray("product_ids");
        if (ids == null || ids.isEmpty()) throw new Failure(400, "product_ids missing");
        synchronized (this) {
            for (JsonElement id : ids) list.getAsJsonArray("products").remove(id);
        }
        return Shop.ok(c, listsOf(c, ids.get(0).getAsInt()));
    }

    /** The shared list of the hash, kept among the user's lists (a list of the user's own stays as it is). */
    private Reply save(Call c) {
        int userId = userId(c);
        JsonObject found = null;
        synchronized (this) {
            for (JsonObject list : lists.values()) {
                if (list.get("hash").getAsString().equals(c.param("hash"))) found = list;
            }
            if (found == null) throw new Failure(404, "No such list");
            boolean mine = found.has("owner") && found.get("owner").getAsInt() == userId;
            List<Integer> ids = saved.computeIfAbsent(userId, k -> new ArrayList<>());
            if (!mine && !ids.contains(found.get("id").getAsInt())) ids.add(found.get("id").getAsInt());
        }
        return Shop.ok(c, item(c, found, userId));
    }

    /** ListItemDAO of each of the user's lists, own ones first, then the saved ones. */
    private JsonObject lists(Call c) {
        int userId = userId(c);
        JsonArray items = new JsonArray();
        for (JsonObject list : visible(userId)) items.add(item(c, list, userId));
        return Shop.container(items);
    }

    /** ListItemDAO.ProductDAO of each of the user's own lists, "added" when it holds the product. */
    private JsonObject listsOf(Call c, int productId) {
        int userId = userId(c);
        JsonArray items = new JsonArray();
        for (JsonObject list : visible(userId)) {
            if (!list.has("owner")) continue;
            JsonObject item = item(c, list, userId);
            synchronized (this) {
                item.addProperty("added", list.getAsJsonArray("products").contains(new JsonPrimitive(productId)));
            }
            items.add(item);
        }
        return Shop.container(items);
    }

    private synchronized List<JsonObject> visible(int userId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject list : lists.values()) {
            if (list.has("owner") && list.get("owner").getAsInt() == userId) found.add(list);
        }
        for (int id : saved.getOrDefault(userId, new ArrayList<>())) {
            if (lists.containsKey(id)) found.add(lists.get(id));
        }
        return found;
    }

    /** ListItemDAO: id, name, count, shared, saved, creator, share (the link), image (of its first product). */
    private synchronized JsonObject item(Call c, JsonObject list, int userId) {
        boolean mine = list.has("owner") && list.get("owner").getAsInt() == userId;
        JsonArray products = list.getAsJsonArray("products");
        JsonObject item = new JsonObject();
        item.add("id", list.get("id"));
        item.add("name", list.has("name") ? list.get("name") : list.get(Shop.nameKey(c)));
        item.addProperty("count", products.size());
        item.addProperty("shared", !mine);
        item.addProperty("saved", !mine);
        item.add("creator", mine ? shop.user(c).get("name") : list.get("creator"));
        item.addProperty("share", "naturelandapp://velroren/share/list/" + list.get("hash").getAsString());
        item.add("image", products.isEmpty() ? JsonNull.INSTANCE
                : shop.product(products.get(0).getAsInt()).getAsJsonArray("skus").get(0).getAsJsonObject().getAsJsonArray("medias").get(0));
        return item;
    }

    /** The user's own list of this id. */
    private JsonObject own(Call c, JsonElement id) {
        int userId = userId(c);
        JsonObject list = id == null ? null : lists.get(id.getAsInt());
        if (list == null || !list.has("owner") || list.get("owner").getAsInt() != userId) throw new Failure(404, "No such list");
        return list;
    }

    private static String name(Call c) {
        JsonElement name = c.json().get("name");
        if (name == null || name.isJsonNull() || name.getAsString().isBlank()) throw new Failure(400, "The list needs a name");
        return name.getAsString().trim();
    }

    private int userId(Call c) {
        return shop.user(c).get("id").getAsInt();
    }

    // ---- notify me ----

    /** NotifyDAO pages of the user's alerts, newest first: the sku (will_notify) and its area. */
    private Reply alerts(Call c) {
        int userId = userId(c);
        JsonArray items = new JsonArray();
        synchronized (this) {
            List<JsonObject> mine = new ArrayList<>(alerts.getOrDefault(userId, new ArrayList<>()));
            Collections.reverse(mine);
            for (JsonObject alert : mine) {
                JsonObject sku = shop.independentSku(alert.get("sku").getAsInt());
                sku.addProperty("will_notify", true);
                JsonObject item = new JsonObject();
                item.add("sku", sku);
                item.add("area", alert.has("area") ? shop.findArea(alert.get("area").getAsInt()) : JsonNull.INSTANCE);
                items.add(item);
            }
        }
        return Shop.ok(c, Shop.page(items, c, 10));
    }

    /** An alert on an out-of-stock sku in the area of the areaId header. */
    private Reply addAlert(Call c) {
        int userId = userId(c);
        int skuId = c.intParam("skuId");
        JsonObject sku = shop.independentSku(skuId);
        if (sku.has("stock") && sku.get("stock").getAsInt() > 0) throw new Failure(400, "This item is in stock");
        JsonObject alert = new JsonObject();
        alert.addProperty("sku", skuId);
        if (c.header("areaId") != null && shop.findArea(Integer.parseInt(c.header("areaId"))) != null) {
            alert.addProperty("area", Integer.parseInt(c.header("areaId")));
        }
        synchronized (this) {
            List<JsonObject> mine = alerts.computeIfAbsent(userId, k -> new ArrayList<>());
            mine.removeIf(a -> a.get("sku").equals(alert.get("sku")) && a.has("area") == alert.has("area")
                    && (!a.has("area") || a.get("area").equals(alert.get("area"))));
            mine.add(alert);
        }
        return Shop.ok(c, JsonNull.INSTANCE);
    }

    /** Removes the user's alerts on the sku (in the areaId path parameter's area, where given). */
    private Reply removeAlert(Call c) {
        int userId = userId(c);
        int skuId = c.intParam("skuId");
        Integer areaId = c.param("areaId") == null ? null : c.intParam("areaId");
        boolean removed;
        synchronized (this) {
            removed = alerts.getOrDefault(userId, new ArrayList<>()).removeIf(a -> a.get("sku").getAsInt() == skuId
                    && (areaId == null || (a.has("area") && a.get("area").getAsInt() == areaId)));
        }
        if (!removed) throw new Failure(404, "No such alert");
        return Shop.ok(c, JsonNull.INSTANCE);
    }
}
