package formatting

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The date in the given SimpleDateFormat pattern, with English month and day names.
 */
fun formatDate(pattern: String, date: Date): String =
    SimpleDateFormat(pattern, Locale.ENGLISH).format(date)
