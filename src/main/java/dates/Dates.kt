package dates

import util.DateFormatter
import java.util.Date

/** This date written with the SimpleDateFormat [pattern], e.g. "dd MMMM yyyy". */
fun Date.format(pattern: String): String = DateFormatter.format(pattern, this)

fun formatDate(pattern: String, date: Date): String = DateFormatter.formatDate(pattern, date)

/** Hours and minutes, 24-hour clock. */
fun formatTime(date: Date): String = DateFormatter.formatTime(date)
