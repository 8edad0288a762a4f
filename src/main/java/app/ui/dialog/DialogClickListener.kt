/*
 * Click listeners for dialog controls: one confirms the excluded-day selection and closes its
 * dialog, one toggles a single day, one moves a calendar back a month, and one opens an item's
 * URL. The day toggle and the save both work on the same selectedDays set of UIPackageExcludeDay,
 * so saving passes on whatever the toggles left in it.
 */
package app.ui.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import app.calendar.CalendarManager
import app.grid.CalendarView
import app.subscription.ExcludeDaysView.ExcludeDayItemView
import util.LocaleUpdater
import com.velroren.android.ui.screen.subscription.checkout.dialog.EditExcludeDaysDialog
import com.velroren.android.ui.screen.subscription.configuration.core.UIPackageExcludeDay
import ui.InputField

class ExcludeDaysSaveClickListener(
    private val onConfirm: Function1<Set<UIPackageExcludeDay.ExcludeItem>, Unit>,
    private val excludeChecklist: UIPackageExcludeDay,
    private val dialog: EditExcludeDaysDialog
) : View.OnClickListener {
    override fun onClick(v: View?) {
        onConfirm.invoke(excludeChecklist.selectedDays)
        dialog.dismiss()
    }
}

class ExcludeDayItemClickListener(
    private val excludeChecklist: UIPackageExcludeDay,
    private val item: UIPackageExcludeDay.ExcludeItem,
    private val itemView: ExcludeDayItemView
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Alterna o dia na seleção e atualiza o estado da célula
        val selectedDays = excludeChecklist.selectedDays
        // The set is changed in place, so the checklist already holds the new selection when
        // onSelectionChanged, which may be null, is called.
        if (selectedDays.contains(item)) {
            selectedDays.remove(item)
        } else {
            selectedDays.add(item)
        }
        excludeChecklist.onSelectionChanged?.invoke()
        itemView.isSelected = selectedDays.contains(item)
    }
}

class PreviousMonthClickListener(
    private val calendarMgr: CalendarManager,
    private val calendarView: CalendarView,
    private val onMonthChanged: Function1<CalendarManager, Unit>
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The manager moves first, so both the rebound view and the callback see the new month.
        calendarMgr.goToPreviousMonth()
        calendarView.bind(calendarMgr)
        onMonthChanged.invoke(calendarMgr)
    }
}

class OpenUrlClickListener(
    private val item: InputField?,
    private val context: Context,
    private val alertDialog: AlertDialog?
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // item must not be null or the !! throws. When the URL can be opened the alert dialog is
        // left open; otherwise it is cancelled and must not be null.
        if (LocaleUpdater.canOpenUrl(item!!.url)) {
            val intent: Intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(item.url)
            )
            context.startActivity(intent)
        } else {
            alertDialog!!.cancel()
        }
    }
}
