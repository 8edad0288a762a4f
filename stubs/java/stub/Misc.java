package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stub.StubServer.Call;
import stub.StubServer.Failure;
import stub.StubServer.Reply;

/**
 * The shop API's misc endpoints: the stores of the request's country (misc/stores) and the
 * contact-us form (misc/contact-us), whose messages it keeps ({@link #messages()}).
 */
public final class Misc {

    private static final List<JsonObject> MESSAGES = Collections.synchronizedList(new ArrayList<>());

    private final JsonObject data;

    Misc(JsonObject data) {
        this.data = data;
    }

    void register(StubServer s) {
        s.route("GET", "misc/stores", this::stores);
        s.route("POST", "misc/contact-us", this::contactUs);
    }

    /** The messages received so far, oldest first: {"name", "email", "phone", "message"}. */
    public static List<JsonObject> messages() {
        synchronized (MESSAGES) {
            return new ArrayList<>(MESSAGES);
        }
    }

    /** StoreDAO items (id, name, address, location) of the country in the "Country" header. */
    private Reply stores(Call c) {
        int country = countryId(c.header("Country"));
        boolean ar = "ar".equals(c.header("lang"));
        JsonArray items = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("stores")) {
            JsonObject store = e.getAsJsonObject();
            if (store.get("country").getAsInt() != country) continue;
            JsonObject item = new JsonObject();
            item.add("id", store.get("id"));
            item.add("name", store.get(ar ? "name_ar" : "name_en"));
            item.add("address", store.get(ar ? "address_ar" : "address_en"));
            item.add("location", store.get("location"));
            items.add(item);
        }
        return Shop.ok(c, Shop.container(items));
    }

    /**
     * ContactUsDTO: every field is required and the phone is "+", a country's dial code (digits, as
     * the countries list them), then 6 to 12 digits. A kept message is answered with no data.
     */
    private Reply contactUs(Call c) {
        JsonObject body = c.json();
        for (String key : new String[]{"name", "email", "phone", "message"}) {
            if (!body.has(key) || body.get(key).isJsonNull() || body.get(key).getAsString().isBlank()) {
                throw new Failure(422, "The " + key + " is required.");
            }
        }
        String phone = body.get("phone").getAsString();
        if (!validPhone(phone)) throw new Failure(422, "The phone number " + phone + " is not valid.");
        MESSAGES.add(body);
        return Shop.ok(c, JsonNull.INSTANCE);
    }

    private boolean validPhone(String phone) {
        for (JsonElement e : data.getAsJsonArray("countries")) {
            String dialCode = e.getAsJsonObject().get("dialcode").getAsString();
            if (phone.startsWith("+" + dialCode) && phone.substring(dialCode.length() + 1).matches("\\d{6,12}")) return true;
        }
        return false;
    }

    /** The id of the country whose code2 or id is given, else the first country's. */
    private int countryId(String code) {
        JsonArray countries = data.getAsJsonArray("countries");
        for (JsonElement e : countries) {
            JsonObject country = e.getAsJsonObject();
            if (country.get("code2").getAsString().equalsIgnoreCase(String.valueOf(code))
                    || country.get("id").getAsString().equals(code)) return country.get("id").getAsInt();
        }
        return countries.get(0).getAsJsonObject().get("id").getAsInt();
    }
}
