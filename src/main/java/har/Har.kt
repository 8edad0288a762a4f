package har

import com.chuckerteam.chucker.internal.data.entity.HttpTransaction
import com.google.gson.annotations.SerializedName
import app.har.HarCreator

/**
 * Class that implements referential model of HTTP Archive (HAR) format.
 */
data class Har(
    @SerializedName("log")
    private val log: Log,
) {
    /**
     * Builds the log from transactions, with one entry per transaction.
     */
    constructor(
        entries: List<HttpTransaction>,
        creator: HarCreator,
    ) : this(Log(entries, creator))
}
