package util

import androidx.fragment.app.Fragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Random

object DateFormatter {

    /**
     * Locale the dates are written in; refresh picks up a language change.
     */
    private var locale: Locale = Locale.getDefault()

    /**
     * A request id: the current time in milliseconds followed by eight random hex digits.
     */
    @JvmStatic
    fun formatNow(random: Random): String =
        System.currentTimeMillis().toString() + "%08x".format(random.nextInt())

    /**
     * [date] written with the SimpleDateFormat [pattern], e.g. "dd/MM/yyyy".
     */
    @JvmStatic
    fun format(pattern: String, date: Date): String = SimpleDateFormat(pattern, locale).format(date)

    @JvmStatic
    fun formatWith(pattern: String, date: Date): String = format(pattern, date)

    @JvmStatic
    fun formatDate(pattern: String, date: Date): String = format(pattern, date)

    /**
     * Hours and minutes of [date], 24-hour clock: "14:05".
     */
    @JvmStatic
    fun formatTime(date: Date): String = format("HH:mm", date)

    /**
     * True when both dates fall on the same calendar day; false when [other] is null.
     */
    @JvmStatic
    fun isSameDay(date: Date, other: Date?): Boolean {
        if (other == null) return false
        val first = Calendar.getInstance().apply { time = date }
        val second = Calendar.getInstance().apply { time = other }
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR) &&
            first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR)
    }

    /**
     * Takes the locale of [fragment]'s current configuration, after the app language changed.
     */
    @JvmStatic
    fun refresh(fragment: Fragment) {
        locale = fragment.resources.configuration.locales[0]
    }
}
