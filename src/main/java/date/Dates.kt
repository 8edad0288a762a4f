package date

import util.DateFormatter
import java.util.Date

/** True when both dates fall on the same calendar day; false when [otherDate] is null. */
fun Date.isSameDay(otherDate: Date?): Boolean = DateFormatter.isSameDay(this, otherDate)
