/*
 * Gson-mapped browser record: name, version and a nullable comment under identical JSON keys.
 */
package app.har

import com.google.gson.annotations.SerializedName

data class Browser(
    @SerializedName("name") var name: String,
    @SerializedName("version") var version: String,
    @SerializedName("comment") var comment: String?
)
