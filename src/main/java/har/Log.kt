/*
 * Models the root HAR log object for Gson, with serialized field names set by SerializedName; the
 * secondary constructor builds it from Chucker transactions.
 */
package har

import com.chuckerteam.chucker.internal.data.entity.HttpTransaction
import com.google.gson.annotations.SerializedName
import app.har.Browser
import app.har.HarCreator
import app.har.HarEntry

/**
 * Data class that represents root object of the HAR structure.
 */
data class Log(
    @SerializedName("version")
    private val version: String = "1.2",
    @SerializedName("creator")
    private val creator: HarCreator,
    @SerializedName("browser")
    private val browser: Browser? = null,
    @SerializedName("pages")
    private val pages: List<Any>? = null,
    @SerializedName("entries")
    private val entries: List<HarEntry>,
    @SerializedName("comment")
    private val comment: String? = null,
) {
    /**
     * Converts each HttpTransaction to a HarEntry in list order and fixes version at 1.2, leaving
     * browser, pages and comment null.
     */
    constructor(
        transactions: List<HttpTransaction>,
        creator: HarCreator,
    ) : this(
        version = "1.2",
        creator = creator,
        browser = null,
        pages = null,
        entries = transactions.map { HarEntry(it) },
        comment = null,
    )
}
