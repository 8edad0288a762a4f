package app.grid

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView
import app.calendar.CalendarManager
import app.calendar.model.DayItem
import app.subscription.CalendarDateController
import units.dpToPx

/**
 * Month calendar for the start date: previous/next month arrows over a 7-column grid of the
 * manager's cells (the day names first). Tapping an enabled date goes to [dateSelection].
 */
@SuppressLint("ViewConstructor")
class CalendarView(
    context: Context,
    private val dateSelection: CalendarDateController,
) : LinearLayout(context) {

    private val dayAdapter = DayCellAdapter()
    private val grid = WeekGridView(context).apply { adapter = dayAdapter }
    private val previousButton = arrow("‹")
    private val nextButton = arrow("›")
    private var onChanged: (() -> Unit)? = null

    init {
        orientation = VERTICAL
        addView(LinearLayout(context).apply {
            orientation = HORIZONTAL
            addView(previousButton, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            addView(nextButton, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(grid, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    /**
     * Shows the manager's month and calls [onChanged] after each month change.
     */
    fun bind(calendarManager: CalendarManager, onChanged: () -> Unit) {
        this.onChanged = onChanged
        calendarManager.setListener(dateSelection)
        previousButton.setOnClickListener {
            calendarManager.previousMonth()
            refresh(calendarManager)
            this.onChanged?.invoke()
        }
        nextButton.setOnClickListener {
            calendarManager.nextMonth()
            refresh(calendarManager)
            this.onChanged?.invoke()
        }
        grid.setOnItemClickListener { _, _, position, _ ->
            val item = dayAdapter.getItem(position)
            if (item is DayItem.DateItem && item.isEnabled) dateSelection.onItemSelected(item)
        }
        refresh(calendarManager)
    }

    /** [bind] keeping the month change listener already given. */
    fun bind(calendarManager: CalendarManager) = bind(calendarManager, onChanged ?: {})

    /**
     * Rebuilds the cells, so enabled and selected states follow the current selection.
     */
    fun refresh(calendarManager: CalendarManager) {
        calendarManager.refreshDays()
        dayAdapter.items = calendarManager.getDays()
    }

    private fun arrow(text: String) = TextView(context).apply {
        this.text = text
        textSize = 22f
        gravity = if (text == "‹") Gravity.START else Gravity.END
        setPadding(dpToPx(10), dpToPx(5), dpToPx(10), dpToPx(5))
    }

    private class DayCellAdapter : BaseAdapter() {

        var items: List<DayItem> = emptyList()
            set(value) {
                field = value
                notifyDataSetChanged()
            }

        override fun getCount(): Int = items.size

        override fun getItem(position: Int): DayItem = items[position]

        override fun getItemId(position: Int): Long = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val cell = (convertView as? TextView) ?: TextView(parent.context).apply {
                gravity = Gravity.CENTER
                minHeight = dpToPx(36)
            }
            when (val item = items[position]) {
                is DayItem.DayNameItem -> {
                    cell.text = item.text
                    cell.isEnabled = false
                    cell.isSelected = false
                    cell.alpha = 1f
                    cell.setTypeface(null, Typeface.NORMAL)
                }
                is DayItem.DateItem -> {
                    cell.text = android.text.format.DateFormat.format("d", item.date)
                    cell.isEnabled = item.isEnabled
                    cell.isSelected = item.isSelected
                    // Disabled dates are dimmed and the selected date is bold.
                    cell.alpha = if (item.isEnabled) 1f else 0.4f
                    cell.setTypeface(null, if (item.isSelected) Typeface.BOLD else Typeface.NORMAL)
                }
            }
            return cell
        }
    }
}
