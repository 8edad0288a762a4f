package app.model

import android.icu.util.Calendar
import java.util.Date
import json.FieldAlias

data class OrderFilter(
    @field:FieldAlias("title") var title: String,
    @field:FieldAlias("day") var day: Int
) {
    // A day value of -1 means the filter has no start date.
    val date: Date?
        get() {
            if (day == -1) return null
            // This is rebuilt from the current time on each read, so reads can differ.
            return Calendar.getInstance().apply {
                add(Calendar.DAY_OF_YEAR, -day)
            }.time
        }
    /**
     * For example, day 7 gives 17, and -1 gives 9.
     */
    val adjustedDay get() = 10 + day
}
