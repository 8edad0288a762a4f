/*
 * Builds one HAR entry from a Chucker HttpTransaction for Gson serialization. The secondary
 * constructor fills request, response and timings from the transaction and takes time from the
 * timings total. It sends an empty cache and leaves pageref, serverIPAddress, connection and
 * comment null.
 */
package app.har

import com.chuckerteam.chucker.internal.data.entity.HttpTransaction
import com.google.gson.annotations.SerializedName
import harentry.HarCache
import harentry.HarRequest
import harentry.HarResponse
import harentry.HarTimings
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

data class Entry(
    @SerializedName("pageref") val pageref: String?,
    @SerializedName("startedDateTime") val startedDateTime: String,
    @SerializedName("time") var time: Long,
    @SerializedName("request") val request: HarRequest,
    @SerializedName("response") val response: HarResponse,
    @SerializedName("cache") val cache: HarCache,
    @SerializedName("timings") val timings: HarTimings,
    @SerializedName("serverIPAddress") val serverIPAddress: String?,
    @SerializedName("connection") val connection: String?,
    @SerializedName("comment") val comment: String?
) {
    constructor(transaction: HttpTransaction) : this(
        pageref = null,
        startedDateTime = formatStartedDateTime(transaction.requestDate),
        time = HarTimings(transaction).total(),
        request = HarRequest(transaction),
        response = HarResponse(transaction),
        cache = HarCache(),
        timings = HarTimings(transaction),
        connection = null,
        comment = null,
        serverIPAddress = null
    )

    /**
     * Keeps one SimpleDateFormat per thread, because SimpleDateFormat keeps mutable state and
     * cannot be shared across threads.
     */
    class IsoDateFormat : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue(): SimpleDateFormat {
            return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }
        }

        companion object {
            val formatter = IsoDateFormat()
        }
    }

    companion object {
        /**
         * A null requestDate yields an empty string. Otherwise the epoch millis are printed in
         * UTC, for example 0L becomes "1970-01-01T00:00:00.000Z".
         */
        private fun formatStartedDateTime(requestDate: Long?): String =
            if (requestDate != null) IsoDateFormat.formatter.get()!!.format(Date(requestDate)) else ""
    }
}
