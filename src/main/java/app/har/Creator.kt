/*
 * Read-only Gson record of a creator's name and version, with comment defaulting to null.
 */
package app.har

import com.google.gson.annotations.SerializedName

data class Creator(
    @SerializedName("name") val name: String,
    @SerializedName("version") val version: String,
    @SerializedName("comment") val comment: String? = null
)
