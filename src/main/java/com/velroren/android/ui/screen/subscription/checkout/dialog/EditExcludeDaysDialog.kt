/*
 * Shows a bottom sheet where the user edits the days excluded from delivery, using an
 * ExcludeDaysView bound to the given UIPackageExcludeDay, with a Save button below it. The view
 * and the dialog share that model: its onChanged hook compares the current selection with a
 * snapshot taken when the dialog was built. Save passes the model's current selected days to
 * onSave and then dismisses.
 */
package com.velroren.android.ui.screen.subscription.checkout.dialog

import android.content.Context
import android.widget.LinearLayout
import com.velroren.android.ui.architecture.BaseBottomSheetDialog
import com.velroren.android.ui.screen.subscription.configuration.core.UIPackageExcludeDay
import com.velroren.android.ui.view.BaseButton
import com.velroren.nzcodebase.ui.LinearParams
import units.dpToPx
import app.localization2.SharedStrings
import app.localization2.SubscriptionStrings
import app.ui2.setMarginsRelative
import app.subscription.ExcludeDaysView

class EditExcludeDaysDialog @JvmOverloads constructor(
    context: Context,
    excludeDays: UIPackageExcludeDay,
    onSave: (Set<UIPackageExcludeDay.ExcludeItem>) -> Unit,
) : BaseBottomSheetDialog(context) {

    private val saveButton: BaseButton.SecondaryButton

    init {
        val excludeDaysView = ExcludeDaysView(context).apply {
            showExcludeDays(excludeDays)
        }
        // Starts disabled so the unchanged selection cannot be saved.
        saveButton = BaseButton.SecondaryButton(context).apply {
            isEnabled = false
            text = SharedStrings.getString("saveChanges", "Save Changes")
            setOnClickListener {
                // Passes the selection as it stands when clicked, read from the shared model.
                onSave.invoke(excludeDays.selectedDays)
                dismiss()
            }
        }

        // Saving is only possible once the selected days differ from the initial ones
        val oldExcludeDays = excludeDays.selectedDays.toSet()
        // Set equality ignores order: starting from {A, B}, adding C enables Save, and removing C
        // again makes the sets equal and disables it.
        excludeDays.onChanged = {
            saveButton.isEnabled = oldExcludeDays != excludeDays.selectedDays
        }

        setDialogTitle(SubscriptionStrings.getString("editYourOffDate", "Edit Your Off Date"))

        val containerView = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL

            addView(
                excludeDaysView,
                LinearParams.matchWidthWrapHeight(),
            )

            addView(
                saveButton,
                LinearParams.matchWidthWrapHeight().apply {
                    // 20dp margins at start, end and bottom, none on top.
                    setMarginsRelative(
                        start = dpToPx(20),
                        top = 0,
                        end = dpToPx(20),
                        bottom = dpToPx(20),
                    )
                },
            )
        }
        setupView(containerView)
    }
}
