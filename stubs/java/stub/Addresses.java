package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import stub.StubServer.Call;
import stub.StubServer.Failure;
import stub.StubServer.Reply;

/**
 * The shop's address endpoints: each user's addresses (user/dynamicaddress: the list, the form's
 * fields, new, update, remove and validate) and the areas' boundaries (area/{areaId}/boundary,
 * area/locate). The form is the "addressFields" groups of the data file; an address keeps its
 * field values by key and is answered as the form's fields with those values. The seed addresses
 * are "addresses" ({id, user, values}); an area's boundary and the street the pin falls on are
 * "boundaries" (area id -> {street, points}).
 */
final class Addresses {

    private final Shop shop;
    private final JsonObject data;
    private final JsonObject form;
    /** user id -> that user's addresses ({id, values}), in the order they were added */
    private final Map<Integer, List<JsonObject>> byUser = new LinkedHashMap<>();
    private final AtomicInteger nextId = new AtomicInteger(1000);

    Addresses(Shop shop, JsonObject data) {
        this.shop = shop;
        this.data = data;
        this.form = data.getAsJsonObject("addressFields");
        for (JsonElement e : data.getAsJsonArray("addresses")) {
            JsonObject seed = e.getAsJsonObject();
            JsonObject address = new JsonObject();
            address.add("id", seed.get("id"));
            address.add("values", seed.getAsJsonObject("values").deepCopy());
            byUser.computeIfAbsent(seed.get("user").getAsInt(), k -> new ArrayList<>()).add(address);
        }
    }

    void register(StubServer s) {
        s.route("GET", "user/dynamicaddress", this::list);
        s.route("GET", "user/dynamicaddress/fields", this::fields);
        s.route("POST", "user/dynamicaddress/new", this::create);
        s.route("POST", "user/dynamicaddress/validate", this::validate);
        s.route("POST", "user/dynamicaddress/{addressId}", this::update);
        s.route("GET", "user/dynamicaddress/{addressId}/remove", this::remove);
        s.route("GET", "area/{areaId}/boundary", this::boundary);
        s.route("POST", "area/locate", this::locate);
    }

    // ---- addresses ----

    private Reply list(Call c) {
        JsonArray items = new JsonArray();
        for (JsonObject address : addresses(c)) items.add(address(c, address.get("id").getAsInt(), address.getAsJsonObject("values")));
        return Shop.ok(c, Shop.container(items));
    }

    /** FieldsDAO: the form's groups, the street field the map fills and the default field. */
    private Reply fields(Call c) {
        shop.user(c);
        JsonObject fields = new JsonObject();
        fields.addProperty("id", 0);
        fields.add("fill_street", form.get("fill_street"));
        fields.add("icon_from", JsonNull.INSTANCE);
        fields.add("ip_country_code2", form.get("ip_country_code2"));
        fields.add("has_custom_validation", form.get("has_custom_validation"));
        fields.add("default_field", form.get("default_field"));
        fields.add("items", form.getAsJsonArray("items"));
        return Shop.ok(c, fields);
    }

    private Reply create(Call c) {
        List<JsonObject> list = addresses(c);
        JsonObject values = checked(c);
        JsonObject address = new JsonObject();
        int id = nextId.incrementAndGet();
        address.addProperty("id", id);
        address.add("values", values);
        synchronized (this) {
            list.add(address);
            keepOneDefault(list, address);
        }
        return Shop.ok(c, address(c, id, values));
    }

    private Reply update(Call c) {
        JsonObject address = find(c);
        JsonObject values = checked(c);
        synchronized (this) {
            address.add("values", values);
            keepOneDefault(addresses(c), address);
        }
        return Shop.ok(c, address(c, address.get("id").getAsInt(), values));
    }

    private Reply remove(Call c) {
        JsonObject address = find(c);
        synchronized (this) {
            addresses(c).remove(address);
        }
        return Shop.ok(c, JsonNull.INSTANCE);
    }

    /**
     * AddressSuggestionDAO: the address as sent and, when a text field is not written as the shop
     * writes it (single spaces, each word capitalised), the address with those fields corrected.
     */
    private Reply validate(Call c) {
        shop.user(c);
        JsonObject values = values(c);
        JsonObject corrected = values.deepCopy();
        boolean differs = false;
        for (JsonObject field : formFields()) {
            String key = field.get("key").getAsString();
            if (!"text".equals(field.get("type").getAsString()) || !values.has(key)) continue;
            String value = values.get(key).getAsString();
            String fixed = corrected(value);
            corrected.addProperty(key, fixed);
            differs |= !fixed.equals(value);
        }
        JsonObject suggestion = new JsonObject();
        suggestion.add("address", address(c, 0, values));
        JsonArray items = new JsonArray();
        if (differs) items.add(address(c, 0, corrected));
        suggestion.add("items", items);
        return Shop.ok(c, suggestion);
    }

    private static String corrected(String value) {
        StringBuilder out = new StringBuilder();
        for (String word : value.trim().split("\\s+")) {
            if (word.isEmpty()) continue;
            if (out.length() > 0) out.append(' ');
            out.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return out.toString();
    }

    /** The sent values, each required field checked (else 422 with the field's message). */
    private JsonObject checked(Call c) {
        JsonObject values = values(c);
        for (JsonObject field : formFields()) {
            for (JsonElement v : field.getAsJsonArray("validations")) {
                JsonObject validation = v.getAsJsonObject();
                String key = field.get("key").getAsString();
                if ("required".equals(validation.get("type").getAsString())
                        && (!values.has(key) || values.get(key).getAsString().isBlank())) {
                    throw new Failure(422, validation.get("message").getAsString());
                }
            }
        }
        if (values.has("area") && shop.findArea(values.get("area").getAsInt()) == null) throw new Failure(422, "No such area");
        return values;
    }

    /** AddressDTO {"items": [{"key", "value"}]} as key -> value. */
    private static JsonObject values(Call c) {
        JsonObject values = new JsonObject();
        JsonObject body = c.json();
        if (body.has("items")) {
            for (JsonElement e : body.getAsJsonArray("items")) {
                values.add(e.getAsJsonObject().get("key").getAsString(), e.getAsJsonObject().get("value"));
            }
        }
        return values;
    }

    /** Only the last address saved as the default keeps the default field set. */
    private void keepOneDefault(List<JsonObject> list, JsonObject saved) {
        String key = form.get("default_field").getAsString();
        JsonObject values = saved.getAsJsonObject("values");
        if (!values.has(key) || !values.get(key).getAsBoolean()) return;
        for (JsonObject other : list) {
            if (other != saved) other.getAsJsonObject("values").addProperty(key, "false");
        }
    }

    synchronized List<JsonObject> addresses(Call c) {
        int userId = shop.user(c).get("id").getAsInt();
        return byUser.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    private JsonObject find(Call c) {
        int id = c.intParam("addressId");
        for (JsonObject address : addresses(c)) {
            if (address.get("id").getAsInt() == id) return address;
        }
        throw new Failure(404, "No such address: " + id);
    }

    private List<JsonObject> formFields() {
        List<JsonObject> fields = new ArrayList<>();
        for (JsonElement group : form.getAsJsonArray("items")) {
            for (JsonElement field : group.getAsJsonObject().getAsJsonArray("items")) fields.add(field.getAsJsonObject());
        }
        return fields;
    }

    /**
     * AddressDAO: the form's groups with each field's value (the area field with its area and
     * parent), the name, a one-line text (the text fields, the area and its city), previews of the
     * optional text fields that hold a value, and the default field.
     */
    JsonObject address(Call c, int id, JsonObject values) {
        String nameKey = Shop.nameKey(c);
        JsonObject area = values.has("area") ? shop.findArea(values.get("area").getAsInt()) : null;
        JsonObject parent = area == null ? null : parentOf(area);
        JsonArray groups = new JsonArray();
        JsonArray previews = new JsonArray();
        List<String> text = new ArrayList<>();
        for (JsonElement g : form.getAsJsonArray("items")) {
            JsonArray items = new JsonArray();
            for (JsonElement f : g.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject field = f.getAsJsonObject().deepCopy();
                String key = field.get("key").getAsString();
                field.add("value", values.has(key) ? values.get(key) : JsonNull.INSTANCE);
                if ("area".equals(field.get("type").getAsString()) && area != null) {
                    JsonObject withParent = area.deepCopy();
                    if (parent != null) {
                        JsonObject p = parent.deepCopy();
                        p.remove("items");
                        withParent.add("parent", p);
                    }
                    field.add("area", withParent);
                }
                if ("text".equals(field.get("type").getAsString()) && values.has(key) && !"name".equals(key)) {
                    text.add(values.get(key).getAsString());
                    if (field.getAsJsonArray("validations").isEmpty()) {
                        JsonObject preview = new JsonObject();
                        preview.addProperty("key", key);
                        preview.add("title", field.get("title"));
                        preview.add("value", values.get(key));
                        previews.add(preview);
                    }
                }
                items.add(field);
            }
            JsonObject group = new JsonObject();
            group.add("items", items);
            groups.add(group);
        }
        if (area != null) text.add(area.get(nameKey).getAsString());
        if (parent != null) text.add(parent.get(nameKey).getAsString());
        JsonObject address = new JsonObject();
        address.addProperty("id", id);
        address.add("fill_street", form.get("fill_street"));
        address.add("icon_from", JsonNull.INSTANCE);
        address.add("ip_country_code2", form.get("ip_country_code2"));
        address.add("has_custom_validation", form.get("has_custom_validation"));
        address.addProperty("name", values.has("name") ? values.get("name").getAsString() : "");
        address.addProperty("text", String.join(", ", text));
        address.add("phone", values.has("phone") ? values.get("phone") : JsonNull.INSTANCE);
        address.add("area_id", area == null ? JsonNull.INSTANCE : area.get("id"));
        address.add("items", groups);
        address.add("fields", previews);
        address.add("map_snapshot", JsonNull.INSTANCE);
        address.addProperty("is_available", true);
        address.add("default_field", form.get("default_field"));
        return address;
    }

    private JsonObject parentOf(JsonObject child) {
        for (JsonElement a : data.getAsJsonArray("areas")) {
            for (JsonElement item : a.getAsJsonObject().getAsJsonArray("items")) {
                if (item.getAsJsonObject().get("id").equals(child.get("id"))) return a.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- boundaries ----

    /** AreaDAO.WithBoundaryDAO: the area with its boundary's points. */
    private Reply boundary(Call c) {
        shop.user(c);
        int id = c.intParam("areaId");
        JsonObject area = shop.findArea(id);
        JsonObject boundary = data.getAsJsonObject("boundaries").getAsJsonObject(String.valueOf(id));
        if (area == null || boundary == null) throw new Failure(404, "No boundary for area " + id);
        JsonObject withBoundary = area.deepCopy();
        withBoundary.remove("items");
        withBoundary.add("boundary", boundary.getAsJsonArray("points"));
        return Shop.ok(c, withBoundary);
    }

    /**
     * LocateDTO {lat, lng, country} -> AreaDAO.WithAddressDAO: the area whose boundary holds the
     * point and the street there; a point outside every boundary is not delivered to (404).
     */
    private Reply locate(Call c) {
        shop.user(c);
        JsonObject body = c.json();
        double lat = body.get("lat").getAsDouble();
        double lng = body.get("lng").getAsDouble();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("boundaries").entrySet()) {
            JsonObject boundary = e.getValue().getAsJsonObject();
            if (!contains(boundary.getAsJsonArray("points"), lat, lng)) continue;
            JsonObject area = shop.findArea(Integer.parseInt(e.getKey())).deepCopy();
            area.remove("items");
            JsonObject located = new JsonObject();
            located.add("area", area);
            located.add("address", boundary.get("street"));
            return Shop.ok(c, located);
        }
        throw new Failure(404, "This location is outside our delivery areas");
    }

    /** Ray casting over the polygon's points (lat as y, lng as x). */
    private static boolean contains(JsonArray points, double lat, double lng) {
        boolean inside = false;
        for (int i = 0, j = points.size() - 1; i < points.size(); j = i++) {
            JsonObject a = points.get(i).getAsJsonObject();
            JsonObject b = points.get(j).getAsJsonObject();
            double ay = a.get("lat").getAsDouble(), ax = a.get("lng").getAsDouble();
            double by = b.get("lat").getAsDouble(), bx = b.get("lng").getAsDouble();
            if ((ay > lat) != (by > lat) && lng < (bx - ax) * (lat - ay) / (by - ay) + ax) inside = !inside;
        }
        return inside;
    }
}
