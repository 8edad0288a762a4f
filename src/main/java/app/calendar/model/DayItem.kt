package app.calendar.model

/**
 * A calendar cell is either a date or a day-name label.
 */
sealed class DayItem {

    data class Date(
        val date: java.util.Date,
        val isEnabled: Boolean,
        val isSelected: Boolean,
    ) : DayItem()

    data class DayName(
        val text: String,
    ) : DayItem()

}
