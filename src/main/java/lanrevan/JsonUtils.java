/*
 * Copies a JSON object's non-null entries into a string map, each value read with getString.
 */
package lanrevan;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public final class JsonUtils {
    public static HashMap<String, String> jsonToMap(final JSONObject json) {
        HashMap<String, String> map = new HashMap<>();

        try {
            Iterator<String> keys = json.keys();

            while (keys.hasNext()) {
                final String key = keys.next();
                if (!json.isNull(key)) {
                    String value = json.getString(key);
                    map.put(key, value);
                }
            }
        } catch (Exception e) {
            // A failure stops the copy and the entries added so far are returned.
            e.printStackTrace();
        }

        return map;
    }
}
