/*
 * Calendar cells are either a date with enabled and selected flags, or a label.
 */
package app.calendar.model

sealed class DayItem {

    data class DateItem(
        val date: java.util.Date,
        val isEnabled: Boolean,
        val isSelected: Boolean,
    ) : DayItem()

    data class DayNameItem(
        val text: String,
    ) : DayItem()

}
