/*
 * Stores the day the object was created as a yyyy-MM-dd string next to the version code. Equality,
 * hashing and printing all depend on just these two values, and expiry is derived from the stored
 * day.
 */
package app.navigation.click

import json.FieldAlias
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Remembers the day an update was dismissed and for which version code;
 * the dismissal counts as expired after seven days.
 */
internal class LastDismissUpdateEntity(
    @FieldAlias("versionCode") val versionCode: Int?
) {
    /**
     * Only day precision is kept, formatted in the default time zone, so the time of day at which
     * the dismissal happened is lost.
     */
    @FieldAlias("date")
    private val date: String = SimpleDateFormat(
        "yyyy-MM-dd",
        Locale.ENGLISH
    ).format(Date())

    fun isDismissExpired(): Boolean {
        return try {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
            // Parsing gives midnight of the stored day, so the elapsed time is counted from that
            // midnight, not from the moment of dismissal.
            val dismissDate = dateFormat.parse(date) ?: return false
            val diff = Date().time - dismissDate.time
            // convert truncates to whole days, and the check is strictly greater than 7. So 7.9
            // days after midnight gives 7 and is not expired, while 8.0 days gives 8 and is
            // expired.
            return TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) > 7
        } catch (e: ParseException) {
            // An unparsable stored date is treated as not expired, the same as a null parse
            // result.
            false
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LastDismissUpdateEntity) return false
        // Two dismissals made on the same day for the same version code are equal, whatever their
        // time of day.
        return date == other.date && versionCode == other.versionCode
    }

    override fun hashCode(): Int {
        return date.hashCode() * 31 + (versionCode?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "LastDismissUpdateEntity(date=$date, versionCode=$versionCode)"
    }
}
