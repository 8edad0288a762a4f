package app.update

import org.json.JSONObject

/** One update prompt from the server: `{"id": Int, "show": Boolean, "showOnce": Boolean, ...}`. */
class UpdateModel(@JvmField val json: JSONObject) {
    @JvmField val id: Int = json.getInt("id")
    @JvmField val showOnce: Boolean = json.getBoolean("showOnce")
}
