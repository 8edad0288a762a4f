/*
 * Shows a bottom sheet with a start-date picker bound to the given UIDatePicker and a Save button
 * below it. The picker and the dialog share that model: the picker changes selectedDate, and the
 * onChanged hook set here enables Save only when the chosen day differs from the one selected when
 * the dialog opened. Save passes the current date to onSave and then dismisses.
 */
package com.velroren.android.ui.screen.subscription.checkout.dialog

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import com.velroren.android.ui.architecture.BaseBottomSheetDialog
import com.velroren.android.ui.screen.subscription.configuration.core.UIDatePicker
import com.velroren.android.ui.screen.subscription.configuration.sub.DatePickerSectionView
import com.velroren.android.ui.view.BaseButton
import com.velroren.nzcodebase.ui.LinearParams
import date.isSameDay
import units.dpToPx
import app.localization2.SharedStrings
import app.localization2.SubscriptionStrings
import app.ui2.setMarginsRelative
import java.util.Date

class EditStartDateDialog @JvmOverloads constructor(
    context: Context,
    datePicker: UIDatePicker,
    onSave: (Date) -> Unit,
) : BaseBottomSheetDialog(context) {

    private val saveButton: BaseButton.SecondaryButton

    init {
        val pickerView = DatePickerSectionView(context).apply {
            // The section's own start-date title is hidden, and the dialog title set below is
            // shown instead.
            startDateTitleTextView.visibility = View.GONE
            bindData(datePicker)
        }
        // Starts disabled, so the initial date cannot be saved unchanged.
        saveButton = BaseButton.SecondaryButton(context).apply {
            isEnabled = false
            text = SharedStrings.getString("saveChanges", "Save Changes")
            setOnClickListener {
                // Reads the date from the shared model at click time; the !! throws if no date is
                // selected then.
                onSave.invoke(datePicker.selectedDate!!)
                dismiss()
            }
        }

        // Saving is only possible once another day than the initial one is picked
        val oldSelectedDate = datePicker.selectedDate
        // Compares by calendar day, not exact instant: picking another time on the initial day
        // keeps Save disabled, while any other day enables it. With no initial date, any change
        // enables Save.
        datePicker.onChanged = {
            if (oldSelectedDate != null) {
                val newSelectedDate = datePicker.selectedDate
                saveButton.isEnabled = oldSelectedDate.isSameDay(otherDate = newSelectedDate).not()
            } else {
                saveButton.isEnabled = true
            }
        }

        dialogTitle = SubscriptionStrings.getString("changeStartDate", "Change Start date")

        val containerView = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL

            addView(
                pickerView,
                LinearParams.matchWidthWrapHeight(),
            )

            addView(
                saveButton,
                LinearParams.matchWidthWrapHeight().apply {
                    // 20dp margins at start, end and bottom, none on top, so the button sits right
                    // under the picker.
                    setMarginsRelative(
                        start = dpToPx(20),
                        top = 0,
                        end = dpToPx(20),
                        bottom = dpToPx(20),
                    )
                },
            )
        }
        // Hands the assembled column to the base bottom sheet as its content.
        setupView(containerView)
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
